package app.resource.id;

import com.transsnet.news.more.ngblog.R;

/**
 * Attribute arrays of the project's own views, handed to obtainStyledAttributes. The views read
 * each array by position; res/values/attrs.xml lists every styleable's attributes in that order and
 * res/values/public.xml pins their ids so R keeps it.
 */
public final class Styleable {

    public static final int[] CircleImageView = R.styleable.CircleImageView;
    public static final int[] CircleProgressView = R.styleable.CircleProgressView;
    public static final int[] CommonListView = R.styleable.CommonListView;
    public static final int[] CustomTabLayout = R.styleable.CustomTabLayout;
    public static final int[] Emojicon = R.styleable.Emojicon;
    public static final int[] FollowButton = R.styleable.FollowButton;
    public static final int[] GenderCircleView = R.styleable.GenderCircleView;
    public static final int[] LinesupLayout = R.styleable.LinesupLayout;
    public static final int[] LoadingImage = R.styleable.LoadingImage;
    public static final int[] LoadingView = R.styleable.LoadingView;
    public static final int[] MaxHeightRecyclerView = R.styleable.MaxHeightRecyclerView;
    public static final int[] ReadMoreTextView = R.styleable.ReadMoreTextView;
    public static final int[] SlidingTabLayout = R.styleable.SlidingTabLayout;
    public static final int[] SmsInputView = R.styleable.SmsInputView;
    public static final int[] listRowView = R.styleable.listRowView;
}
