package app.core.news;

import com.transsnet.news.more.ngblog.R;

/**
 * View ids of the podcast detail screen.
 */
public final class IdRes {
    public static final int appBarLayout = R.id.appBarLayout;
    public static final int appbarContent = R.id.appbarContent;
    public static final int commentBottomView = R.id.commentBottomView;
    public static final int constraintLayout = R.id.constraintLayout;
    public static final int frameLayout = R.id.frameLayout;
    public static final int playerControl = R.id.playerControl;
    public static final int recommendRecyclerView = R.id.recommendRecyclerView;
    public static final int titleBar = R.id.titleBar;
}
