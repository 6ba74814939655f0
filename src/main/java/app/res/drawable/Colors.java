package app.res.drawable;

import com.transsnet.news.more.ngblog.R;

/**
 * color resource ids of the post composer pickers.
 */
public final class Colors {
    public static final int pale_grey = R.color.pale_grey;
}
