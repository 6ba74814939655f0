/*
 * Load-more footer for a SmartRefreshLayout, showing a spinning image above a line of text. The
 * noMoreData flag gates the callbacks: while it is set, onMoving, onStateChanged and
 * onStartAnimator return early. setNoMoreData swaps the text and hides or shows the image. Loading
 * and no-more texts come from string resources and can be replaced through setters.
 */
package app.ui.views;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.math.MathUtils;

import com.fentedex.news.widget.PullRefreshLoadingImage;
import com.transsnet.news.more.ngblog.R;

import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshKernel;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;

public class LoadMoreFooter extends FrameLayout implements RefreshFooter {

    public PullRefreshLoadingImage loadingImage;
    public TextView titleView;
    public String loadingText;
    public String noMoreText;

    public boolean noMoreData = false;

    public LoadMoreFooter(Context context) {
        super(context, null, 0);
        // The layout is inflated into this view before the findViewById calls below, which need
        // its children to be present.
        FrameLayout.inflate(context, R.layout.general_news_footer_lannetro, this);
        loadingText = getContext().getString(R.string.loading_more);
        noMoreText = getContext().getString(R.string.no_more_info);
        titleView = findViewById(R.id.header_title);
        loadingImage = findViewById(R.id.header_img);
    }

    /**
     * The new text appears only the next time onReleased or onStateChanged sets the title. The
     * title currently showing is left as it is.
     */
    public void setLoadingText(String text) {
        this.loadingText = text;
    }

    public void setNoMoreDataText(String text) {
        this.noMoreText = text;
    }

    @Override
    public void onHorizontalDrag(float dragRate, int maxTriggerDistance, int offset) {
    }

    @Override
    public void onMoving(boolean b, float v, int percent, int triggerOffset, int containerOffset) {
        if (noMoreData) {
            return;
        }
        if (loadingImage.getVisibility() != VISIBLE) {
            loadingImage.setVisibility(VISIBLE);
        }
        // Alpha reaches full at a quarter of the scale's progress. With v 0.1, alpha is 0.4 and
        // scale 0.1, and any v above 1 clamps both to 1.
        loadingImage.setAlpha(MathUtils.clamp(4 * v, 0, 1));
        loadingImage.setScaleX(MathUtils.clamp(v, 0, 1));
        loadingImage.setScaleY(MathUtils.clamp(v, 0, 1));
    }

    @Override
    public void onReleased(@NonNull RefreshLayout layout, int height, int maxDragHeight) {
        titleView.setText(loadingText);
    }

    @NonNull
    @Override
    public SpinnerStyle getSpinnerStyle() {
        return SpinnerStyle.FixedFront;
    }

    @Override
    public void setPrimaryColors(int... colors) {

    }

    @Override
    public void onInitialized(@NonNull RefreshKernel kernel, int height, int extendHeight) {

    }

    @Override
    public boolean isSupportHorizontalDrag() {
        return false;
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops any view animation left on the image once the footer leaves the window.
        loadingImage.clearAnimation();
    }

    @Override
    public void onStartAnimator(@NonNull RefreshLayout layout, int height, int extendHeight) {
        if (!noMoreData) {
            loadingImage.startSpin();
        }
    }

    @Override
    public int onFinish(@NonNull RefreshLayout layout, boolean success) {
        if (!noMoreData) {
            return 10;
        }
        loadingImage.stopSpin();
        return 0;
    }

    @Override
    public void onStateChanged(@NonNull RefreshLayout layout, @NonNull RefreshState oldState, @NonNull RefreshState newState) {
        if (noMoreData) {
            return;
        }
        // This compares by enum position, so it depends on the order of RefreshState's constants
        // in the library.
        if (newState.ordinal() == 12) {
            titleView.setText(loadingText);
        }
    }

    @Override
    @NonNull
    public View getView() {
        return this;
    }

    @Override
    public boolean setNoMoreData(boolean noMoreData) {
        // The flag is stored first so the callbacks above skip their work from now on. Clearing it
        // restores the image and sets the pull_down_to_refresh text.
        this.noMoreData = noMoreData;
        if (noMoreData) {
            titleView.setText(noMoreText);
            loadingImage.stopSpin();
            loadingImage.setVisibility(GONE);
        } else {
            titleView.setText(R.string.pull_down_to_refresh);
            loadingImage.setVisibility(VISIBLE);
        }
        return true;
    }
}
