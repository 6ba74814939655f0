package app.post.module;

import com.transsnet.news.more.ngblog.R;

/**
 * layout resource ids of the post composer.
 */
public final class Layouts {
    public static final int post_activity_main = R.layout.post_activity_main;
    public static final int post_activity_post_images = R.layout.post_activity_post_images;
    public static final int post_activity_post_text = R.layout.post_activity_post_text;
    public static final int post_activity_post_video = R.layout.post_activity_post_video;
    public static final int post_fragment_bg_image_list_dialog = R.layout.post_fragment_bg_image_list_dialog;
}
