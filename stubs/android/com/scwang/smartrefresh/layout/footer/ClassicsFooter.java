/*
 * Stand-in for the SmartRefreshLayout library (com.scwang.smartrefresh), which no reachable registry
 * serves: only what the app calls, written from its callers. See README.md.
 */
package com.scwang.smartrefresh.layout.footer;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshFooter;

/**
 * A line of text that says more is loading.
 */
public class ClassicsFooter extends TextView implements RefreshFooter {

    public ClassicsFooter(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setPadding(0, 24, 0, 24);
        setText("正在加载...");
    }

    /**
     * Sizes the footer's mark, here its text, in dp.
     */
    public ClassicsFooter setDrawableSize(float size) {
        setTextSize(TypedValue.COMPLEX_UNIT_DIP, size);
        return this;
    }

    @Override
    public View getView() {
        return this;
    }
}
