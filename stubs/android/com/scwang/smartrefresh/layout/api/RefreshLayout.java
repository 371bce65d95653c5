/*
 * Stand-in for the SmartRefreshLayout library (com.scwang.smartrefresh), which no reachable registry
 * serves: only what the app calls, written from its callers. See README.md.
 */
package com.scwang.smartrefresh.layout.api;

/**
 * A layout whose content can be pulled down to refresh and pulled up to load more.
 */
public interface RefreshLayout {

    /**
     * Colours the header and footer: the first colour resource their background, the second their text.
     */
    RefreshLayout setPrimaryColorsId(int... primaryColorId);
}
