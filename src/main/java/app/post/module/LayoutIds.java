package app.post.module;

import com.transsnet.news.more.ngblog.R;

/**
 * layout resource ids of the post composer.
 */
public final class LayoutIds {
    public static final int post_activity_post_link = R.layout.post_activity_post_link;
    public static final int post_item_bg_image = R.layout.post_item_bg_image;
    public static final int post_item_post_image = R.layout.post_item_post_image;
    public static final int post_item_post_text_background = R.layout.post_item_post_text_background;
    public static final int post_item_search_locaiton = R.layout.post_item_search_locaiton;
    public static final int post_item_search_topic = R.layout.post_item_search_topic;
    public static final int post_item_search_topic_default = R.layout.post_item_search_topic_default;
    public static final int post_item_search_tribe = R.layout.post_item_search_tribe;
    public static final int post_item_search_tribe1 = R.layout.post_item_search_tribe1;
    public static final int post_item_search_user = R.layout.post_item_search_user;
}
