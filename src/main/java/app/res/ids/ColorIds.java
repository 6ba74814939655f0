package app.res.ids;

import com.transsnet.news.more.ngblog.R;

/**
 * Colour ids of the floating circle views.
 */
public final class ColorIds {
    public static final int font_black = R.color.font_black;
    public static final int font_blue = R.color.font_blue;
}
