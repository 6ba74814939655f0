package app.res.android.ids;

import com.transsnet.news.more.ngblog.R;

/**
 * Layout ids of the data collection test screen.
 */
public final class LayoutRes {
    public static final int activity_main = R.layout.activity_main;
}
