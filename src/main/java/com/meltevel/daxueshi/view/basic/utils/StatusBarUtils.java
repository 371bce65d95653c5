/*
 * Holds a single static helper that tints an activity's status bar from a colour resource id.
 * Below Android 5.0 the helper does nothing.
 */
package com.meltevel.daxueshi.view.basic.utils;

import android.app.Activity;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.view.WindowManager;

public class StatusBarUtils {

    /**
     * Colours the status bar with the colour resource color (from Android 5.0 on).
     */
    public static void setWindowStatusBarColor(Activity activity, int color) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // The status bar colour only shows once the window draws system bar backgrounds, so
            // this flag goes first.
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            activity.getWindow().setStatusBarColor(ContextCompat.getColor(activity, color));
        }
    }
}
