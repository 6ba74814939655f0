/*
 * A RelativeLayout that times how long it stays on screen and hands its report builder, stamped
 * with that interval, to ExposureReporter. A timed stretch opens on attach, when exposure becomes
 * visible, or when the window regains focus. It closes on detach, on loss of exposure visibility,
 * or on focus loss, and at most one report is sent per stretch. Separately, a scroll listener sets
 * exposed once more than half of exposureView is visible. Listeners are always removed before
 * being added, so repeated opens never register them twice.
 */
package com.fentedex.news.widget.base.exposure.view;

import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import app.report.Report;
import app.report.exposure.ExposureReporter;
import app.report.exposure.task.view.ExposableView;
import app.report.exposure.task.view.ExposableViewHelper;

public class ExRelativeLayout extends RelativeLayout implements ExposableView {

    /**
     * The scroll check reads this field rather than this, so it can be pointed at another view;
     * the constructor sets it to the layout itself.
     */
    public View exposureView = null;
    public Rect visibleRect = null;
    public boolean exposed = false;
    public ViewTreeObserver.OnWindowFocusChangeListener focusListener = null;
    /**
     * Start of the current stretch, in elapsedRealtime milliseconds, which are monotonic and
     * unaffected by wall-clock changes.
     */
    public long comeInTime = SystemClock.elapsedRealtime();

    /**
     * True while a stretch is open; clearing it means a second closing event, such as focus loss
     * followed by detach, sends no further report.
     */
    private boolean timing = true;

    /**
     * Closes the open stretch and reports once; it stays closed until attach, focus gain or
     * visible exposure set timing again.
     */
    private void reportPendingExposure() {
        if (timing) {
            timing = false;
            reportExposure();
        }
    }

    public long getComeInTime() {
        return comeInTime;
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    public class FocusListener implements ViewTreeObserver.OnWindowFocusChangeListener {

        @Override
        public void onWindowFocusChanged(boolean hasFocus) {
            // Regaining focus restarts the clock at now, so time spent behind another window is
            // not counted in the interval.
            if (hasFocus) {
                comeInTime = SystemClock.elapsedRealtime();
                timing = true;
            } else {
                reportPendingExposure();
            }
        }
    }

    public class ScrollListener implements ViewTreeObserver.OnScrollChangedListener {

        @Override
        public void onScrollChanged() {
            // isShown also checks ancestors, and getGlobalVisibleRect fills visibleRect and
            // returns false when nothing is on screen; once exposed is true the whole check is
            // skipped.
            if (!exposed && exposureView != null && visibleRect != null && exposureView.isShown() && exposureView.getVisibility() == View.VISIBLE
                    && exposureView.getGlobalVisibleRect(visibleRect)) {
                // Example: measured height 200 px, visible 120 px gives 120 > 100, so exposed;
                // exactly 100 px visible does not count.
                float h = visibleRect.height();
                float measuredHeight = exposureView.getMeasuredHeight();
                // counts as exposed once more than half of the view is visible
                if (h > measuredHeight * 0.5F)
                    exposed = true;
            }
        }
    }

    public ScrollListener scrollListener;

    public ExRelativeLayout(Context context) {
        this(context, null);
    }


    public ExRelativeLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public ExRelativeLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        exposureView = this;
        visibleRect = new Rect();
        exposed = false;
        scrollListener = new ScrollListener();
        focusListener = new FocusListener();
    }


    /**
     * Interval is now minus comeInTime, e.g. comeInTime 10000 and now 13500 give 3500 ms; without
     * a builder nothing is sent, and the value is written into the shared builder.
     */
    public void reportExposure() {
        if (viewReportBuilder != null) {
            viewReportBuilder.intervalTime = SystemClock.elapsedRealtime() - comeInTime;
            ExposureReporter.getInstance().report(viewReportBuilder, false);
        }
    }

    public Report.Builder viewReportBuilder = null;

    @Override
    public Report.Builder getViewReportBuilder() {
        return viewReportBuilder;
    }

    @Override
    public void setViewReportBuilder(Report.Builder builder) {
        this.viewReportBuilder = builder;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Each attach starts a fresh half-visible check and a fresh timed stretch.
        exposed = false;
        comeInTime = SystemClock.elapsedRealtime();
        timing = true;
        getViewTreeObserver().removeOnWindowFocusChangeListener(focusListener);
        getViewTreeObserver().addOnWindowFocusChangeListener(focusListener);
        getViewTreeObserver().removeOnScrollChangedListener(scrollListener);
        getViewTreeObserver().addOnScrollChangedListener(scrollListener);
    }

    @Override
    public void onDetachedFromWindow() {
        // Detaching closes the stretch even if the window still has focus.
        super.onDetachedFromWindow();
        getViewTreeObserver().removeOnWindowFocusChangeListener(focusListener);
        getViewTreeObserver().removeOnScrollChangedListener(scrollListener);
        reportPendingExposure();
    }

    @Override
    public void onExposureVisibleChanged(boolean visible) {
        // Mirrors attach and detach, except that exposed is not reset here.
        if (visible) {
            comeInTime = SystemClock.elapsedRealtime();
            timing = true;
            getViewTreeObserver().removeOnWindowFocusChangeListener(focusListener);
            getViewTreeObserver().addOnWindowFocusChangeListener(focusListener);
            getViewTreeObserver().removeOnScrollChangedListener(scrollListener);
            getViewTreeObserver().addOnScrollChangedListener(scrollListener);
        } else {
            getViewTreeObserver().removeOnWindowFocusChangeListener(focusListener);
            getViewTreeObserver().removeOnScrollChangedListener(scrollListener);
            reportPendingExposure();
        }
    }

    public void setIgnoreAttachEvent(boolean ignore) {
        ExposableViewHelper.setIgnoreAttachEvent(this, ignore);
    }

    @Override
    public void setIgnoreDetachEvent(boolean ignore) {
        ExposableViewHelper.setIgnoreDetachEvent(this, ignore);
    }
}
