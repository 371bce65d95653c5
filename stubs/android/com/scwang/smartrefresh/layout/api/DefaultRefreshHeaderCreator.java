/*
 * Stand-in for the SmartRefreshLayout library (com.scwang.smartrefresh), which no reachable registry
 * serves: only what the app calls, written from its callers. See README.md.
 */
package com.scwang.smartrefresh.layout.api;

import android.content.Context;

/**
 * Makes the header of each SmartRefreshLayout.
 */
public interface DefaultRefreshHeaderCreator {
    RefreshHeader createRefreshHeader(Context context, RefreshLayout layout);
}
