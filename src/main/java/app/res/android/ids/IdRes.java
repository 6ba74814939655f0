package app.res.android.ids;

import com.transsnet.news.more.ngblog.R;

/**
 * View ids of the data collection test screen.
 */
public final class IdRes {
    public static final int btn = R.id.btn;
}
