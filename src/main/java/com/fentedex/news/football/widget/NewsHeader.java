/*
 * Pull-to-refresh header for SmartRefreshLayout, made of an inflated title and a spinning image in
 * FixedFront style. While dragging, the library calls onMoving, which fades and scales the image.
 * onStateChanged swaps the title between pull, release and loading texts. onReleased and
 * onStartAnimator show the loading text and start the spin, and onFinish shows the finished text
 * and stops the spin. loadingText defaults to the refresh string and can be replaced with
 * setLoadingText.
 */
package com.fentedex.news.football.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.math.MathUtils;

import com.fentedex.news.widget.PullRefreshLoadingImage;
import com.transsnet.news.more.ngblog.R;

import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshKernel;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;

public class NewsHeader extends FrameLayout implements RefreshHeader {
    public PullRefreshLoadingImage loadingImage;
    public TextView titleView;
    /**
     * Shown on release and in the loading states, and read fresh each time, so a new value applies
     * from the next use.
     */
    public String loadingText;

    public NewsHeader(Context context) {
        this(context, null);
    }

    public NewsHeader(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NewsHeader(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.general_news_header, this);
        loadingText = getContext().getString(R.string.refresh);
        titleView = findViewById(R.id.header_title);
        loadingImage = findViewById(R.id.header_img);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Clearing the image animation on detach keeps a spin from continuing on a header that is
        // off screen.
        loadingImage.clearAnimation();
    }

    @NonNull
    @Override
    public View getView() {
        return this;
    }

    @NonNull
    @Override
    public SpinnerStyle getSpinnerStyle() {
        // FixedFront keeps the header fixed in front of the content instead of moving it with the
        // drag.
        return SpinnerStyle.FixedFront;
    }

    @Override
    public boolean isSupportHorizontalDrag() {
        return false;
    }

    @Override
    public void setPrimaryColors(int... colors) {
    }

    @Override
    public void onHorizontalDrag(float percent, int offset, int height) {

    }

    @Override
    public void onInitialized(@NonNull RefreshKernel kernel, int height, int maxDragHeight) {

    }

    @Override
    public void onStartAnimator(@NonNull RefreshLayout refreshLayout, int height, int maxDragHeight) {
        loadingImage.startSpin();
    }

    @Override
    public int onFinish(@NonNull RefreshLayout refreshLayout, boolean success) {
        titleView.setText(R.string.loading_finish);
        loadingImage.stopSpin();
        // Returning 0 asks the refresh layout for no extra delay after the finish text is shown.
        return 0;
    }

    @Override
    public void onMoving(boolean isDragging, float percent, int offset, int height, int maxDragHeight) {
        // The alpha reaches 1 at a quarter of full drag, while the scale only reaches 1 at full
        // drag. For example, a percent of 0.1 gives alpha 0.4 and scale 0.1.
        percent = Math.abs(percent);
        loadingImage.setAlpha(MathUtils.clamp(percent * 4, 0, 1));
        loadingImage.setScaleX(MathUtils.clamp(percent, 0, 1));
        loadingImage.setScaleY(MathUtils.clamp(percent, 0, 1));
    }

    @Override
    public void onReleased(@NonNull RefreshLayout refreshLayout, int height, int maxDragHeight) {
        titleView.setText(loadingText);
    }

    @Override
    public void onStateChanged(@NonNull RefreshLayout refreshLayout, @NonNull RefreshState oldState, @NonNull RefreshState newState) {
        // the title follows the ordinal of the new refresh state
        int ordinal = newState.ordinal();
        // Which states these ordinals denote is set by the declaration order of the library's
        // RefreshState enum. Any other ordinal leaves the title unchanged.
        if (ordinal == 0 || ordinal == 1) {
            titleView.setText(getContext().getString(R.string.pull_down_to_refresh));
        } else if (ordinal == 5) {
            titleView.setText(getContext().getString(R.string.release_to_refresh));
        } else if (ordinal == 9 || ordinal == 11 || ordinal == 12) {
            titleView.setText(loadingText);
        }
    }

    /**
     * The title is not updated immediately. The new text appears at the next release or
     * loading-state change.
     */
    public void setLoadingText(String loadingText) {
        this.loadingText = loadingText;
    }
}
