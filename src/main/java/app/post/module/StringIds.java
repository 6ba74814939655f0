package app.post.module;

import com.transsnet.news.more.ngblog.R;

/**
 * string resource ids of the post composer.
 */
public final class StringIds {
    public static final int post_num_members = R.string.post_num_members;
    public static final int post_premisson = R.string.post_premisson;
}
