package app.res.drawable;

import com.transsnet.news.more.ngblog.R;

/**
 * string resource ids of the post composer widgets.
 */
public final class Strings {
    public static final int post_group_following = R.string.post_group_following;
    public static final int post_post_deleted = R.string.post_post_deleted;
    public static final int post_private_str = R.string.post_private_str;
    public static final int post_public_str = R.string.post_public_str;
}
