package app.drawables;

import com.transsnet.news.more.ngblog.R;

/**
 * Background colours of the generated default avatars.
 */
public final class AvatarColors {
    public static final int default_avatar_bg_color_0 = R.color.default_avatar_bg_color_0;
    public static final int default_avatar_bg_color_1 = R.color.default_avatar_bg_color_1;
    public static final int default_avatar_bg_color_2 = R.color.default_avatar_bg_color_2;
    public static final int default_avatar_bg_color_3 = R.color.default_avatar_bg_color_3;
    public static final int default_avatar_bg_color_4 = R.color.default_avatar_bg_color_4;
    public static final int default_avatar_bg_color_5 = R.color.default_avatar_bg_color_5;
    public static final int default_avatar_bg_color_6 = R.color.default_avatar_bg_color_6;
    public static final int default_avatar_bg_color_7 = R.color.default_avatar_bg_color_7;
    public static final int default_avatar_bg_color_8 = R.color.default_avatar_bg_color_8;
    public static final int default_avatar_bg_color_9 = R.color.default_avatar_bg_color_9;
    public static final int default_avatar_bg_color_10 = R.color.default_avatar_bg_color_10;
    public static final int default_avatar_bg_color_11 = R.color.default_avatar_bg_color_11;
}
