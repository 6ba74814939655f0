// Stand-in for the SmartRefreshLayout 1.x pull-to-refresh library (com.scwang.smartrefresh), not served by
// the registry: only the members the app calls.
package com.scwang.smartrefresh.layout.api;

import androidx.annotation.NonNull;

/** What a header or footer may ask of the layout that holds it. */
public interface RefreshKernel {
    @NonNull
    RefreshLayout getRefreshLayout();
}
