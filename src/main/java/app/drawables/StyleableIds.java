package app.drawables;

import com.transsnet.news.more.ngblog.R;

/**
 * Styleable attribute sets of the shared layouts.
 */
public final class StyleableIds {
    public static final int[] MyFlowLayout = R.styleable.MyFlowLayout;
    public static final int MyFlowLayout_itemSpacing = R.styleable.MyFlowLayout_itemSpacing;
    public static final int MyFlowLayout_lineSpacing = R.styleable.MyFlowLayout_lineSpacing;
    public static final int[] RatioLayout = R.styleable.RatioLayout;
    public static final int RatioLayout_width_height_ratio = R.styleable.RatioLayout_width_height_ratio;
}
