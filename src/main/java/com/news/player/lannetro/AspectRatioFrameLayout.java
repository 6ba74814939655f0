package com.news.player.lannetro;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import com.transsnet.news.more.ngblog.R;

/**
 * control video ratio
 */
public final class AspectRatioFrameLayout extends FrameLayout {

	public interface AspectRatioListener {
		void onAspectRatioChanged(float targetAspectRatio, float naturalAspectRatio, boolean aspectRatioMismatch);
	}

	/**
	 * The {@link FrameLayout} will not resize itself if the fractional difference between the view's
	 * aspect ratio and the aspect ratio of the {@link #setAspectRatio(float)} is within this threshold.
	 */
	private static final float MAX_ASPECT_RATIO_DEFORMATION_FRACTION = 0.01f;
	/** The {@link FrameLayout} shrinks its width or its height so the whole content fits. */
	private static final int RESIZE_MODE_FIT = 0;
	/** The {@link FrameLayout} will resize itself to match the aspect ratio, fixing the width. */
	private static final int RESIZE_MODE_FIXED_WIDTH = 1;
	/** The {@link FrameLayout} will resize itself to match the aspect ratio, fixing the height. */
	private static final int RESIZE_MODE_FIXED_HEIGHT = 2;
	/** The {@link FrameLayout} enlarges its width or its height so the content fills it. */
	private static final int RESIZE_MODE_ZOOM = 4;
	/**
	 * Like {@link #RESIZE_MODE_FIXED_WIDTH}, but content with an aspect ratio below 0.6 that is wider
	 * than the view keeps the height instead.
	 */
	private static final int RESIZE_MODE_ZOOM_NARROW = 5;

	public final AspectRatioNotifier frameNotifier;

	@Nullable
	public AspectRatioListener aspectRatioListener;

	public float aspectRatio;
	public int resizeMode = RESIZE_MODE_FIT;

	public AspectRatioFrameLayout(Context context) {
		this(context, null);
	}

	public AspectRatioFrameLayout(Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
		if (attrs != null) {
			TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.AspectRatioFrameLayout, 0, 0);
			try {
				resizeMode = a.getInt(R.styleable.AspectRatioFrameLayout_resize_mode, RESIZE_MODE_FIT);
			} finally {
				a.recycle();
			}
		}
		frameNotifier = new AspectRatioNotifier();
	}

	/** Returns the resize mode. */
	public int getResizeMode() {
		return resizeMode;
	}

	/**
	 * Sets the aspect ratio that this {@link FrameLayout} should attempt to maintain.
	 *
	 * @param widthHeightRatio The width to height ratio.
	 */
	public void setAspectRatio(float widthHeightRatio) {
		// An unchanged value skips requestLayout, so repeated calls cost nothing.
		if (aspectRatio != widthHeightRatio) {
			aspectRatio = widthHeightRatio;
			requestLayout();
		}
	}

	/**
	 * Set a listener to be notified of changes to the content aspect ratio.
	 *
	 * @param listener The listener.
	 */
	public void setAspectRatioListener(@Nullable AspectRatioListener listener) {
		aspectRatioListener = listener;
	}

	/**
	 * Sets the aspect ratio resize mode.
	 *
	 * @param resizeMode The resize mode.
	 */
	public void setResizeMode(int resizeMode) {
		if (this.resizeMode != resizeMode) {
			this.resizeMode = resizeMode;
			requestLayout();
		}
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Zero or negative means unset. This check also keeps the width / aspectRatio divisions
		// below from dividing by zero.
		if (aspectRatio <= 0) {
			// Aspect ratio not set.
			return;
		}

		int width = getMeasuredWidth();
		int height = getMeasuredHeight();
		float viewAspectRatio = (float) width / height;
		// Positive when the content is wider than the view, negative when narrower. For a
		// 1080x1920 view (ratio 0.5625) and 16:9 content (ratio 1.778), the value is 1.778 /
		// 0.5625 - 1 ≈ 2.16.
		float aspectDeformation = aspectRatio / viewAspectRatio - 1;
		if (Math.abs(aspectDeformation) <= MAX_ASPECT_RATIO_DEFORMATION_FRACTION) {
			// We're within the allowed tolerance.
			frameNotifier.targetRatio = aspectRatio;
			// videoRatio holds the view's measured ratio, not the content's.
			frameNotifier.videoRatio = viewAspectRatio;
			frameNotifier.adjusted = false;
			// The posted flag merges several measure passes into one posted callback. run() reads
			// the fields when it executes, so the values from the last pass are the ones reported.
			if (!frameNotifier.posted) {
				frameNotifier.posted = true;
				post(frameNotifier);
			}
			return;
		}

		switch (resizeMode) {
			case RESIZE_MODE_FIXED_WIDTH:
				height = (int) (width / aspectRatio);
				break;
			case RESIZE_MODE_FIXED_HEIGHT:
				width = (int) (height * aspectRatio);
				break;
			case RESIZE_MODE_ZOOM_NARROW:
				// Content narrower than 0.6 that is still wider than the view keeps the height.
				// All other content keeps the width, as in FIXED_WIDTH.
				if (aspectRatio < 0.6 && aspectDeformation > 0) {
					width = (int) (height * aspectRatio);
				} else {
					height = (int) (width / aspectRatio);
				}
				break;
			case RESIZE_MODE_ZOOM:
				// Grows one side past the measured bounds so the content covers the whole view.
				// FIT below does the opposite and shrinks one side.
				if (aspectDeformation > 0) {
					width = (int) (height * aspectRatio);
				} else {
					height = (int) (width / aspectRatio);
				}
				break;
			case RESIZE_MODE_FIT:
				if (aspectDeformation > 0) {
					height = (int) (width / aspectRatio);
				} else {
					width = (int) (height * aspectRatio);
				}
				break;
			// Unknown modes, including 3, keep the measured size but still report adjusted=true
			// and remeasure exactly.
			default:
				break;
		}

		// Either we needed to adjust the dimension to fit the aspect ratio, or we need to adjust the
		// aspect ratio to fit the dimension.
		frameNotifier.targetRatio = aspectRatio;
		frameNotifier.videoRatio = viewAspectRatio;
		frameNotifier.adjusted = true;
		if (!frameNotifier.posted) {
			frameNotifier.posted = true;
			post(frameNotifier);
		}
		// Measures again with EXACTLY specs so that children are laid out at the adjusted size,
		// not the first-pass size.
		super.onMeasure(
				MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
	}

	/**
	 * Carries the latest measure result to the listener on the UI thread.
	 */
	public final class AspectRatioNotifier implements Runnable {
		public float targetRatio;
		public float videoRatio;
		public boolean adjusted;
		public boolean posted;

		public AspectRatioNotifier() {}

		@Override
		public void run() {
			// Cleared before the listener runs, so a layout the listener triggers can post the
			// notifier again.
			posted = false;

			if (aspectRatioListener == null) {
				return;
			}

			aspectRatioListener.onAspectRatioChanged(targetRatio, videoRatio, adjusted);
		}
	}
}
