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
    public static final int post_activity_select_tribe = R.layout.post_activity_select_tribe;
    public static final int post_activity_seletc_user = R.layout.post_activity_seletc_user;
    public static final int post_activity_share = R.layout.post_activity_share;
    public static final int post_emoji_item = R.layout.post_emoji_item;
    public static final int post_emoji_select = R.layout.post_emoji_select;
    public static final int post_hahstag_group = R.layout.post_hahstag_group;
    public static final int post_layout_original_content = R.layout.post_layout_original_content;
    public static final int post_layout_post_potion = R.layout.post_layout_post_potion;
    public static final int post_tribe_group = R.layout.post_tribe_group;
    public static final int post_user_group = R.layout.post_user_group;
    public static final int post_user_group2 = R.layout.post_user_group2;
}
