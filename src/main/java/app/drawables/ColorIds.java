package app.drawables;

import com.transsnet.news.more.ngblog.R;

/**
 * Colour ids of the shared widgets.
 */
public final class ColorIds {
    public static final int pale_grey_two = R.color.pale_grey_two;
}
