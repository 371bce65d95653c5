/*
 * Stand-in for the SmartRefreshLayout library (com.scwang.smartrefresh), which no reachable registry
 * serves: only what the app calls, written from its callers. See README.md.
 */
package com.scwang.smartrefresh.layout.api;

import android.view.View;

/**
 * What a RefreshLayout shows below its content while it loads more.
 */
public interface RefreshFooter {
    View getView();
}
