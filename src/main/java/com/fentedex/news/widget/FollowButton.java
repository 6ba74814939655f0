/*
 * A follow/following toggle built from a centered label with a small spinner stacked over it in a
 * FrameLayout, on rounded pressed and unpressed backgrounds chosen by followStyle.
 * applyStyleColors builds the four backgrounds plus the text and spinner colors for the current
 * style, then sets stylesReady. setFollowed and updateFollowState build those styles on demand,
 * then show the label with the background that matches the state. Clicks wired through
 * setFollowListener check alpha, loading and login before showing the spinner and calling the
 * listener. setFollowed or updateFollowState is what ends the loading state.
 */
package com.fentedex.news.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.transsnet.news.more.ngblog.R;

import app.account.AccountHelper;
import app.resource.id.Styleable;
import app.foreground.ForegroundDetector;
import app.offline.select.AppUtils;

public class FollowButton extends FrameLayout {
	/**
	 * Label text size in pixels.
	 */
	public float textSize;

	public TextView label;
	public ProgressBar loadingView;
	/**
	 * Chooses the text, colors and backgrounds that are shown, and the spinner tint that
	 * showLoading uses.
	 */
	public boolean followed;
	public String followingText;
	public String followText;

	// 0: default, 1: translucent, 2: outlined, 3: outlined without followed border
	public int followStyle = 0;

	public int unfollowedTextColor = Color.WHITE;
	/**
	 * Instance initializers run after the super constructor, so getResources is already usable
	 * here.
	 */
	public int followedTextColor = getResources().getColor(R.color.bluey_grey);

    /**
     * False until applyStyleColors finishes; setFollowed and updateFollowState build the styles
     * while it is false.
     */
    public boolean stylesReady;
    public GradientDrawable followedPressedDrawable;
    public GradientDrawable followedDrawable;
    public GradientDrawable unfollowedDrawable;
    public GradientDrawable unfollowedPressedDrawable;
    /**
     * Spinner tints that showLoading uses for the followed and unfollowed states.
     */
    public int followedLoadingColor = Color.WHITE;
    public int unfollowLoadingColor = Color.WHITE;

    public FollowButton(Context context) {
		this(context, null);
	}

	public FollowButton(Context context, @Nullable AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public FollowButton(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		// textSize defaults to 12dp unless attributes set it. Built without attrs, followStyle
		// stays 0.
		textSize = dpToPx(getContext(), 12);
		if (attrs != null) {
			TypedArray typedArray = context.obtainStyledAttributes(attrs, Styleable.FollowButton);
			// Styleable index 1 is read as the text size and index 0 as the style; each falls back
			// to the constructor default when the attribute is absent.
			textSize = typedArray.getDimension(1, dpToPx(getContext(), 12));
			followStyle = typedArray.getInt(0, 0);
			// recycle hands the TypedArray back to the framework, so it must not be read after
			// this.
			typedArray.recycle();
		}

		followingText = getContext().getString(R.string.following);
		followText = getContext().getString(R.string.follow);

		// init default label
		label = new AppCompatTextView(getContext());
		// COMPLEX_UNIT_PX is used because textSize is already in pixels; any scaled unit would
		// scale it a second time.
		label.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
		label.setGravity(Gravity.CENTER);
		label.setLines(1);
		// This is only the starting color; setFollowed and updateFollowState replace it with the
		// style's text colors.
		label.setTextColor(Color.parseColor("#ff3a4f"));
		LayoutParams params = new LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT);
		params.gravity = Gravity.CENTER;
		addView(label, params);

		// loading view
		loadingView = new ProgressBar(getContext());
		loadingView.setVisibility(View.GONE);
		loadingView.setIndeterminate(true);
		// The spinner is a 14 dp square, centered over the label.
		final int dp = AppUtils.dpToPxInt(getContext(), 14);
		LayoutParams loadingParams = new LayoutParams(dp, dp);
		loadingParams.gravity = Gravity.CENTER;
		addView(loadingView, loadingParams);
	}

	/**
	 * Builds everything into locals and writes the fields only at the end, so an unknown style
	 * leaves the previous drawables in place; stylesReady is true on every exit.
	 */
	public final void applyStyleColors(int height) {
		stylesReady = false;
		GradientDrawable followedDrawable, followedPressedDrawable;
		GradientDrawable unfollowedDrawable, unfollowedPressedDrawable;
		final int followedColor, unfollowedColor;
		final int followedPressedColor, unfollowedPressedColor;
		int colorFollowedLoading = Color.WHITE;
		int colorUnfollowedLoading = Color.WHITE;
		// Half the height makes both ends semicircular; with the 400 passed by setFollowed, the
		// radius is 200 px.
		float cornerRadius = height / 2.0f;

		switch (this.followStyle) {
			case 0:
				followedColor = getResources().getColor(R.color.pale_grey_two);
				followedPressedColor = getResources().getColor(R.color.pale_grey_three);
                // createRoundedDrawable takes (fill, stroke, radius): in style 0 the followed
                // background has a border drawn in the pressed color.
                followedDrawable = createRoundedDrawable(followedColor, followedPressedColor, cornerRadius);
                followedPressedDrawable = createRoundedDrawable(followedPressedColor, followedPressedColor, cornerRadius);

				unfollowedColor = getResources().getColor(R.color.lightish_red);
				unfollowedPressedColor = getResources().getColor(R.color.pink);
                unfollowedDrawable = createRoundedDrawable(unfollowedColor, unfollowedColor, cornerRadius);
                unfollowedPressedDrawable = createRoundedDrawable(unfollowedPressedColor, unfollowedPressedColor, cornerRadius);

				colorFollowedLoading = getResources().getColor(R.color.bluey_grey);
				followedTextColor = getResources().getColor(R.color.bluey_grey);
				unfollowedTextColor = Color.WHITE;
				break;
			case 1:
				followedColor = Color.parseColor("#19ffffff");
				followedPressedColor = Color.parseColor("#33ffffff");
				followedDrawable = createRoundedDrawable(followedColor, Color.parseColor("#ffffff"), cornerRadius);
                followedPressedDrawable = createRoundedDrawable(followedPressedColor, followedPressedColor, cornerRadius);
				unfollowedColor = getResources().getColor(R.color.lightish_red);
				unfollowedPressedColor = getResources().getColor(R.color.pink);
                unfollowedDrawable = createRoundedDrawable(unfollowedColor, unfollowedColor, cornerRadius);
                unfollowedPressedDrawable = createRoundedDrawable(unfollowedPressedColor, unfollowedPressedColor, cornerRadius);

				colorFollowedLoading = getResources().getColor(R.color.bluey_grey);
				followedTextColor = getResources().getColor(R.color.bluey_grey);
				unfollowedTextColor = Color.WHITE;
				break;
			case 2:
				followedColor = getResources().getColor(R.color.pale_grey);
				followedPressedColor = getResources().getColor(R.color.pale_grey_three);
                // Outlined style: the resting backgrounds have a white fill and a 1 dp colored
                // border, and the pressed ones fill with the tinted color.
                followedDrawable = createRoundedDrawable(Color.WHITE, followedPressedColor, cornerRadius);
                followedPressedDrawable = createRoundedDrawable(followedColor, followedPressedColor, cornerRadius);
				unfollowedColor = getResources().getColor(R.color.lightish_red);
				unfollowedPressedColor = getResources().getColor(R.color.lightish_red_014);
                unfollowedDrawable = createRoundedDrawable(Color.WHITE, unfollowedColor, cornerRadius);
                unfollowedPressedDrawable = createRoundedDrawable(unfollowedPressedColor, unfollowedColor, cornerRadius);

				followedTextColor = getResources().getColor(R.color.bluey_grey);
				unfollowedTextColor = getResources().getColor(R.color.lightish_red);
				colorFollowedLoading = followedPressedColor;
				colorUnfollowedLoading = getResources().getColor(R.color.lightish_red);
				break;
			case 3:
				followedColor = getResources().getColor(R.color.transparent);
				followedPressedColor = getResources().getColor(R.color.transparent);
                // Style 3 gives the followed state a transparent border, so only the unfollowed
                // state shows an outline.
                followedDrawable = createRoundedDrawable(Color.WHITE, followedColor, cornerRadius);
                followedPressedDrawable = createRoundedDrawable(Color.WHITE, followedColor, cornerRadius);

				unfollowedColor = getResources().getColor(R.color.lightish_red);
				unfollowedPressedColor = getResources().getColor(R.color.lightish_red_014);
                unfollowedDrawable = createRoundedDrawable(Color.WHITE, unfollowedColor, cornerRadius);
                unfollowedPressedDrawable = createRoundedDrawable(unfollowedPressedColor, unfollowedColor, cornerRadius);

				followedTextColor = getResources().getColor(R.color.bluey_grey);
				unfollowedTextColor = getResources().getColor(R.color.lightish_red);

				// In this style the followed spinner takes the transparent followed color.
				colorFollowedLoading = followedColor;
				colorUnfollowedLoading = getResources().getColor(R.color.lightish_red);
				break;
			default:
				// unknown style: keep the current drawables and colors
				stylesReady = true;
				return;
		}

        this.followedDrawable = followedDrawable;
        this.followedPressedDrawable = followedPressedDrawable;

        this.unfollowedDrawable = unfollowedDrawable;
        this.unfollowedPressedDrawable = unfollowedPressedDrawable;

		this.followedLoadingColor = colorFollowedLoading;
		this.unfollowLoadingColor = colorUnfollowedLoading;

		stylesReady = true;
	}

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Puts the pivot at the bottom corner on the end side (bottom-right in LTR, bottom-left in
        // RTL), so scaling and rotation are anchored there.
        if (AppUtils.isRtlLayout(getContext())) {
            setPivotX(0);
            setPivotY(h);
        } else {
            setPivotY(h);
            setPivotX(w);
        }
    }

    public interface FollowListener {
		void onFollowClick(FollowButton followButton);
	}

	public interface ClickListener {
		void onClick();
	}

	public ClickListener clickListener;
	/**
	 * The listener is called on each accepted click, before the login check.
	 */
	public void setClickListtener(ClickListener clickListener) {
		this.clickListener = clickListener;
	}

	public void setFollowListener(final FollowListener followListener) {
		setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// A fully transparent button ignores clicks; the alpha must be exactly 0 for this
				// to apply.
				if (getAlpha() == 0.f) return;
				if (loadingView.getVisibility() == View.VISIBLE) return;
				if (clickListener != null) {
					clickListener.onClick();
				}
				// clickListener has already been told, but with no account only login is requested
				// and onFollowClick is not called.
				if (AccountHelper.getInstance().findAccount() == null) {
					// Login is requested from the current foreground activity, with "followbtn" as
					// the source.
					AccountHelper.getInstance().requireLoginWithSource(ForegroundDetector.requireInstance().getCurrentActivity(), null, "followbtn");
					return;
				}

				if (followListener != null) {
					// The spinner shows before onFollowClick, so further clicks are ignored until
					// setFollowed or updateFollowState hides it.
					showLoading();
					followListener.onFollowClick(FollowButton.this);
				}
			}
		});
	}

	public void setFollowed(boolean followed) {
		if (!stylesReady) {
            // 400 is a fixed height, not the measured one, so the corners get a 200 px radius.
            applyStyleColors(400);
        }
		// Showing a result always hides the spinner and brings the label back.
		this.followed = followed;
		label.setVisibility(View.VISIBLE);
		loadingView.setVisibility(View.GONE);

		if (followed) {
			setStateBackground(this, this.followedDrawable, this.followedPressedDrawable);
            label.setTextColor(followedTextColor);
            label.setText(followingText);
		} else {
            setStateBackground(this, this.unfollowedDrawable, unfollowedPressedDrawable);
            label.setTextColor(unfollowedTextColor);
            label.setText(followText);
        }
	}

	/**
	 * normalStyle takes priority over translucentStyle, and both false selects style 2, so this
	 * method never selects style 3.
	 */
	public void updateFollowState(boolean followed, boolean normalStyle, boolean translucentStyle) {
		final int previousStyle = followStyle;
		if (normalStyle) {
			followStyle = 0;
		} else if (translucentStyle) {
			followStyle = 1;
        } else {
			followStyle = 2;
		}
        // The backgrounds are rebuilt only when the style changed or none have been built yet.
        if (!stylesReady || followStyle != previousStyle) {
            applyStyleColors(400);
        }
        this.followed = followed;
        label.setVisibility(View.VISIBLE);
        loadingView.setVisibility(View.GONE);

        if (followed) {
            setStateBackground(this, followedDrawable, followedPressedDrawable);
            label.setTextColor(followedTextColor);
            label.setText(followingText);
        } else {
            setStateBackground(this, unfollowedDrawable, unfollowedPressedDrawable);
            label.setTextColor(unfollowedTextColor);
            label.setText(followText);
        }
	}

	public void showLoading() {
		// The tint follows the current followed value, which is the state before the pending
		// change.
		if (followed) {
			this.loadingView.getIndeterminateDrawable().setColorFilter(followedLoadingColor, PorterDuff.Mode.SRC_IN);
		} else {
            this.loadingView.getIndeterminateDrawable().setColorFilter(unfollowLoadingColor, PorterDuff.Mode.SRC_IN);
        }
		// INVISIBLE keeps the label's space, so the button keeps its size while the spinner shows.
		label.setVisibility(View.INVISIBLE);
		loadingView.setVisibility(View.VISIBLE);
	}

    public void setStateBackground(final View view, Drawable background, Drawable pressBackground) {
		StateListDrawable drawable = new StateListDrawable();
		// The pressed entry comes first because StateListDrawable uses the first state set that
		// matches; the negated entry covers every other state.
		drawable.addState(new int[]{android.R.attr.state_pressed}, pressBackground);
		drawable.addState(new int[]{-android.R.attr.state_pressed}, background);
        view.setBackground(drawable);
	}

    public final GradientDrawable createRoundedDrawable(int color, int stroke, float cornerRadius) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setColor(color);
        // The border is 1 dp wide, drawn in the stroke color.
        drawable.setStroke(dpToPx(getContext(), 1), stroke);
        drawable.setCornerRadius(cornerRadius);
        return drawable;
    }

	public static int dpToPx(Context context, int dp) {
		float scale = context.getResources().getDisplayMetrics().density;
		// Rounds to the nearest pixel: at density 3, 12 dp gives 36.5, so 36 px.
		return (int) (scale * dp + 0.5f);
	}
}
