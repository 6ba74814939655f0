package app.res.drawable;

import com.transsnet.news.more.ngblog.R;

/**
 * styleable ids of the post composer widgets.
 */
public final class Styleables {
    public static final int[] PostOptionLayout = R.styleable.PostOptionLayout;
    public static final int PostOptionLayout_post_option_desc = R.styleable.PostOptionLayout_post_option_desc;
    public static final int PostOptionLayout_post_option_name = R.styleable.PostOptionLayout_post_option_name;
    public static final int PostOptionLayout_post_option_src = R.styleable.PostOptionLayout_post_option_src;
    public static final int[] PostSmoothInputLayout = R.styleable.PostSmoothInputLayout;
    public static final int PostSmoothInputLayout_post_silAutoSaveKeyboardHeight = R.styleable.PostSmoothInputLayout_post_silAutoSaveKeyboardHeight;
    public static final int PostSmoothInputLayout_post_silDefaultKeyboardHeight = R.styleable.PostSmoothInputLayout_post_silDefaultKeyboardHeight;
    public static final int PostSmoothInputLayout_post_silInputPane = R.styleable.PostSmoothInputLayout_post_silInputPane;
    public static final int PostSmoothInputLayout_post_silInputView = R.styleable.PostSmoothInputLayout_post_silInputView;
    public static final int PostSmoothInputLayout_post_silMinKeyboardHeight = R.styleable.PostSmoothInputLayout_post_silMinKeyboardHeight;
    public static final int PostSmoothInputLayout_post_silSwitchView = R.styleable.PostSmoothInputLayout_post_silSwitchView;
}
