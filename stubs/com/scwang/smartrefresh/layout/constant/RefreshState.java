// Stand-in for the SmartRefreshLayout 1.x pull-to-refresh library (com.scwang.smartrefresh), not served by
// the registry: only the members the app calls.
package com.scwang.smartrefresh.layout.constant;

/** States of a refresh layout; callers compare ordinals, so the order matters (Loading is 12). */
public enum RefreshState {
    None, PullDownToRefresh, PullUpToLoad, PullDownCanceled, PullUpCanceled, ReleaseToRefresh, ReleaseToLoad,
    ReleaseToTwoLevel, TwoLevelReleased, RefreshReleased, LoadReleased, Refreshing, Loading, TwoLevel,
    RefreshFinish, LoadFinish, TwoLevelFinish
}
