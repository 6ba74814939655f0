/*
 * Measures on-screen time for a LinearLayout and reports it when the span ends. startExposure
 * opens a span and registers the focus and scroll listeners; it runs on every attach and on
 * onExposureVisibleChanged(true). Detach, onExposureVisibleChanged(false) and focus loss end the
 * span through reportExposure. Here ignoreDetachEvent does not affect attach: it only suppresses
 * the report on detach and chooses the duration-threshold route in reportExposure. The
 * half-visible test always uses height.
 */
package com.fentedex.news.widget.base.exposure.view;

import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import app.config.AppConfig;
import app.report.Report;
import app.util.TaskExecutor;
import app.report.exposure.ExposureReporter;
import app.report.exposure.task.ExposureTask;
import app.report.exposure.task.view.ExposableView;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

public class ExLinearLayout extends LinearLayout implements ExposableView {

    /**
     * Read only by onDetachedFromWindow and reportExposure; attach ignores it.
     */
    public boolean ignoreDetachEvent;
    public View exposureView = null;
    public Rect visibleRect = null;
    public boolean hasExposed = false;
    public ViewTreeObserver.OnWindowFocusChangeListener windowFocusListener = null;
    public ExLinearScrollListener scrollListener;
    public long comeInTime = SystemClock.elapsedRealtime();
    /**
     * Set by reportExposure and cleared by each start, so only the first end event in a span
     * reaches the reporter.
     */
    private boolean spanEnded = false;

    public ExLinearLayout(Context context) {
        this(context, null);
    }

    public ExLinearLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public ExLinearLayout(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        exposureView = this;
        visibleRect = new Rect();
        hasExposed = false;
        scrollListener = new ExLinearScrollListener();
        windowFocusListener = new ExLinearWindowFocusListener();
    }

    @Override
    public void onExposureVisibleChanged(boolean visible) {
        if (AppConfig.isTest) {

        }

        if (visible) {
            comeInTime = SystemClock.elapsedRealtime();
            startExposure();
        } else {
            // Hiding removes both listeners, so a focus change cannot reopen the span until the
            // next start.
            getViewTreeObserver().removeOnWindowFocusChangeListener(windowFocusListener);
            getViewTreeObserver().removeOnScrollChangedListener(scrollListener);
            reportExposure();
        }
    }

    @Override
    public void setIgnoreDetachEvent(boolean ignore) {
        ignoreDetachEvent = ignore;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Attach always resets hasExposed and opens a new span, even when detach events are
        // ignored.
        hasExposed = false;
        startExposure();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // With detach events ignored, the span stays open after detach, and a later hide can still
        // report it, measured from the same comeInTime unless a new start resets it first.
        if (!ignoreDetachEvent) {
            reportExposure();
        }
        getViewTreeObserver().removeOnWindowFocusChangeListener(windowFocusListener);
        getViewTreeObserver().removeOnScrollChangedListener(scrollListener);
    }

    @Nullable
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
        if (reportBuilder != null && !spanEnded) {
            // When tags and extras are both present, the work goes to an ExposureTask that gets
            // the start time instead of a computed intervalTime.
            if (reportBuilder.tags != null && reportBuilder.extras != null) {
                TaskExecutor.getInstance().executor.execute(new ExposureTask(new Report.Builder(reportBuilder), ignoreDetachEvent, comeInTime));
            } else {
                if (ignoreDetachEvent) {
                    // e.g. a threshold of 2000 ms: a 2500 ms span is reported with an intervalTime
                    // near 2500, while a 1500 ms span sends nothing and is still closed.
                    if (SystemClock.elapsedRealtime() - comeInTime >= FirebaseRemoteConfig.getInstance().getLong("exposure_interval_mils")) {
                        ExposureReporter reporter = ExposureReporter.getInstance();
                        reportBuilder.intervalTime = SystemClock.elapsedRealtime() - comeInTime;
                        reporter.report(reportBuilder, true);
                    }
                } else {
                    ExposureReporter reporter = ExposureReporter.getInstance();
                    reportBuilder.intervalTime = SystemClock.elapsedRealtime() - comeInTime;
                    reporter.report(reportBuilder, false);
                }
            }
        }
        // A span is reported once; the next attach, show or focus gain starts a new one.
        spanEnded = true;
    }

    /**
     * Start of the current span in elapsedRealtime milliseconds.
     */
    public long getComeInTime() {
        return comeInTime;
    }

    /**
     * Remove-then-add keeps one registration per listener when starts repeat, e.g. an attach
     * followed by onExposureVisibleChanged(true).
     */
    public final void startExposure() {
        comeInTime = SystemClock.elapsedRealtime();
        spanEnded = false;
        getViewTreeObserver().removeOnWindowFocusChangeListener(windowFocusListener);
        getViewTreeObserver().addOnWindowFocusChangeListener(windowFocusListener);
        getViewTreeObserver().removeOnScrollChangedListener(scrollListener);
        getViewTreeObserver().addOnScrollChangedListener(scrollListener);
    }

    /**
     * Only height is compared; e.g. a view 600 px tall with 301 px visible latches hasExposed, and
     * horizontal scrolling is not considered.
     */
    public class ExLinearScrollListener implements ViewTreeObserver.OnScrollChangedListener {

        @Override
        public void onScrollChanged() {
            if (hasExposed || exposureView == null || visibleRect == null) {
                return;
            }
            if (exposureView.isShown()
                    && exposureView.getVisibility() == VISIBLE
                    && exposureView.getGlobalVisibleRect(visibleRect)) {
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
     * Focus loss reports and closes the span, and focus gain restarts timing from that moment.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    public class ExLinearWindowFocusListener implements ViewTreeObserver.OnWindowFocusChangeListener {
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
