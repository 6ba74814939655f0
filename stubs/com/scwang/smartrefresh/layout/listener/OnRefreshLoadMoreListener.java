// Stand-in for the SmartRefreshLayout 1.x pull-to-refresh library (com.scwang.smartrefresh), not served by
// the registry: only the members the app calls.
package com.scwang.smartrefresh.layout.listener;

public interface OnRefreshLoadMoreListener extends OnRefreshListener, OnLoadMoreListener {
}
