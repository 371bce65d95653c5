package com.meltevel.daxueshi.view.player;

import android.content.Context;
import android.util.AttributeSet;

import cn.jzvd.JZVideoPlayerStandard;

/**
 * The standard player, which also hands the progress the library reports to a listener.
 */
public class MyPlayer extends JZVideoPlayerStandard {

    private onProgressChangeListener mListener;

    public MyPlayer(Context context) {
        super(context);
    }

    public MyPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnProgressChangeListener(onProgressChangeListener listener) {
        mListener = listener;
    }

    @Override
    public void setProgressAndText(int progress, long position, long duration) {
        super.setProgressAndText(progress, position, duration);
        if (mListener != null) {
            mListener.onProgressChange(progress, position, duration);
        }
    }

    /**
     * progress in percent; current and total in milliseconds.
     */
    public interface onProgressChangeListener {
        void onProgressChange(int progress, long current, long total);
    }
}
