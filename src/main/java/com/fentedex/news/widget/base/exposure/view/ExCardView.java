/*
 * Measures how long this card stays on screen and reports that duration through ExposureReporter.
 * A span starts on attach, on onExposureVisibleChanged(true) or on window focus gain, and each of
 * these resets comeInTime and clears spanEnded. It ends on detach, onExposureVisibleChanged(false)
 * or focus loss, and each of these calls reportExposure. Because reportExposure sets spanEnded, a
 * second end event in the same span, such as focus loss followed by detach, reports nothing. The
 * scroll listener only latches hasExposed once more than half the height is visible, and
 * reportExposure does not read that flag.
 */
package com.fentedex.news.widget.base.exposure.view;

import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.cardview.widget.CardView;

import app.report.Report;
import app.report.exposure.ExposureReporter;
import app.report.exposure.task.view.ExposableViewHelper;
import app.report.exposure.task.view.ExposableView;

public class ExCardView extends CardView implements ExposableView {

    public View exposureView = null;

    public Rect visibleRect = null;
    /**
     * Latched by the scroll listener and cleared on attach, so show, hide and focus changes keep
     * its value.
     */
    public boolean hasExposed = false;
    public ViewTreeObserver.OnWindowFocusChangeListener windowFocusListener = null;
    public ExCardScrollListener scrollListener;
    public long comeInTime = SystemClock.elapsedRealtime();
    private boolean spanEnded = false;

    public ExCardView(Context context) {
        this(context, null);
    }

    public ExCardView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public ExCardView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        exposureView = this;
        visibleRect = new Rect();
        hasExposed = false;
        scrollListener = new ExCardScrollListener();
        windowFocusListener = new ExCardWindowFocusListener();
    }

    @Override
    public void onExposureVisibleChanged(boolean visible) {
        // Each listener is removed before it is added, so repeated visible calls leave a single
        // registration of each.
        if (visible) {
            comeInTime = SystemClock.elapsedRealtime();
            comeInTime = SystemClock.elapsedRealtime();
            spanEnded = false;
            getViewTreeObserver().removeOnWindowFocusChangeListener(windowFocusListener);
            getViewTreeObserver().addOnWindowFocusChangeListener(windowFocusListener);
            getViewTreeObserver().removeOnScrollChangedListener(scrollListener);
            getViewTreeObserver().addOnScrollChangedListener(scrollListener);
        } else {
            getViewTreeObserver().removeOnWindowFocusChangeListener(windowFocusListener);
            getViewTreeObserver().removeOnScrollChangedListener(scrollListener);
            reportExposure();
        }
    }

    @Override
    public void setIgnoreDetachEvent(boolean ignore) {
        // Only ExposableViewHelper is told about this flag. onDetachedFromWindow in this class does not
        // read it.
        ExposableViewHelper.setIgnoreDetachEvent(this, ignore);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Each attach starts a fresh span and allows the card to be counted as exposed again.
        hasExposed = false;
        comeInTime = SystemClock.elapsedRealtime();
        spanEnded = false;
        getViewTreeObserver().removeOnWindowFocusChangeListener(windowFocusListener);
        getViewTreeObserver().addOnWindowFocusChangeListener(windowFocusListener);
        getViewTreeObserver().removeOnScrollChangedListener(scrollListener);
        getViewTreeObserver().addOnScrollChangedListener(scrollListener);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        getViewTreeObserver().removeOnWindowFocusChangeListener(windowFocusListener);
        getViewTreeObserver().removeOnScrollChangedListener(scrollListener);
        reportExposure();
    }


    public Report.Builder reportBuilder = null;

    @Override
    public void setViewReportBuilder(Report.Builder builder) {
        reportBuilder = builder;
    }

    @Override
    public Report.Builder getViewReportBuilder() {
        return reportBuilder;
    }

    public void reportExposure() {
        // Without a builder nothing is sent, but the span is still closed below, so a builder set
        // later only reports from the next span on.
        if (reportBuilder != null && !spanEnded) {
            ExposureReporter reporter = ExposureReporter.getInstance();
            // intervalTime is written into the builder that was set; e.g. comeInTime 10,000 ms and
            // now 13,500 ms give 3,500.
            reportBuilder.intervalTime = SystemClock.elapsedRealtime() - comeInTime;
            reporter.report(reportBuilder, false);
        }
        // A span is reported once; the next attach, show or focus gain starts a new one.
        spanEnded = true;
    }

    /**
     * Start of the current span in SystemClock.elapsedRealtime milliseconds, not wall-clock time.
     */
    public long getComeInTime() {
        return comeInTime;
    }

    public class ExCardScrollListener implements ViewTreeObserver.OnScrollChangedListener {

        @Override
        public void onScrollChanged() {
            if (hasExposed || exposureView == null || visibleRect == null) {
                return;
            }
            if (exposureView.isShown()
                    && exposureView.getVisibility() == View.VISIBLE
                    && exposureView.getGlobalVisibleRect(visibleRect)) {
                // e.g. a card 400 px tall with 201 px visible counts, while exactly 200 px does
                // not, because the test is strict.
                float currentVisibleHeight = visibleRect.height();
                float exposureViewHeight = exposureView.getMeasuredHeight();
                // counts as exposed once more than half of the view is visible
                boolean isValid = currentVisibleHeight > exposureViewHeight * 0.5F;
                if (isValid) {
                    hasExposed = true;
                }
            }
        }
    }

    /**
     * Focus loss closes the span, and focus gain opens a new one without checking whether the card
     * is still on screen.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    public class ExCardWindowFocusListener implements ViewTreeObserver.OnWindowFocusChangeListener {
        @Override
        public void onWindowFocusChanged(boolean hasFocus) {
            if (hasFocus) {
                comeInTime = SystemClock.elapsedRealtime();
                spanEnded = false;
            } else {
                reportExposure();
            }
        }
    }
}
