/*
 * Measures on-screen time for a ConstraintLayout and reports it, at times through a background
 * task. startExposure and stopExposure are the shared start and end steps used by attach, detach
 * and onExposureVisibleChanged; they register or remove the focus and scroll listeners and tell
 * the optional visibilityListener VISIBLE or GONE. reportExposure picks one of three routes: a
 * builder with both tags and extras goes to an ExposureTask on TaskExecutor's executor. Otherwise,
 * with ignoreDetachEvent set, it reports only if the span lasted at least the remote config value
 * exposure_interval_mils; if neither applies, it reports directly.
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
import androidx.constraintlayout.widget.ConstraintLayout;

import app.config.AppConfig;
import app.report.Report;
import app.util.TaskExecutor;
import app.report.exposure.ExposureReporter;
import app.report.exposure.task.ExposureTask;
import app.report.exposure.task.view.ExposableView;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

public class ExConstraintLayout extends ConstraintLayout implements ExposableView {

    /**
     * When true, attach does nothing beyond super, and detach only stops listening without
     * reporting; reportExposure then uses its duration threshold, and the value is also passed to
     * ExposureTask.
     */
    public boolean ignoreDetachEvent;
    public View exposureView = null;
    public Rect visibleRect = null;
    public boolean hasExposed = false;
    /**
     * Selects height (true, the default) or width for the scroll listener's half-visible test.
     */
    public boolean scrollDirectionVertical = true;
    public ViewTreeObserver.OnWindowFocusChangeListener windowFocusListener = null;
    public ExConstraintScrollListener scrollListener;
    public ExConstraintVisibilityListener visibilityListener;
    public long comeInTime = SystemClock.elapsedRealtime();
    private boolean spanEnded = false;

    public ExConstraintLayout(Context context) {
        this(context, null);
    }

    public ExConstraintLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public ExConstraintLayout(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        exposureView = this;
        visibleRect = new Rect();
        scrollListener = new ExConstraintScrollListener();
        windowFocusListener = new ExConstraintWindowFocusListener();
    }

    @Override
    public void onExposureVisibleChanged(boolean visible) {
        if (AppConfig.isTest) {

        }

        if (visible) {
            comeInTime = SystemClock.elapsedRealtime();
            startExposure();
        } else {
            // Stops first, so visibilityListener hears GONE before the span is reported.
            stopExposure();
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
        // With detach events ignored, attach keeps hasExposed and neither reopens a span nor
        // registers listeners; a new span needs onExposureVisibleChanged(true) or a focus gain.
        if (ignoreDetachEvent) {
            return;
        }
        hasExposed = false;
        startExposure();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Listeners are removed on every detach, so the focus listener cannot reopen a span while
        // the view is off-window.
        stopExposure();
        if (!ignoreDetachEvent) {
            reportExposure();
        }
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
            if (reportBuilder.tags != null && reportBuilder.extras != null) {
                // This route hands over comeInTime instead of setting intervalTime, and passes a
                // new Builder built from reportBuilder.
                TaskExecutor.getInstance().executor.execute(new ExposureTask(new Report.Builder(reportBuilder), ignoreDetachEvent, comeInTime));
            } else {
                if (ignoreDetachEvent) {
                    // getLong gives 0 for a key with no value, and then every span passes; with a
                    // value of 1000, an 800 ms span sends nothing and is still closed below.
                    if (SystemClock.elapsedRealtime() - comeInTime >= FirebaseRemoteConfig.getInstance().getLong("exposure_interval_mils")) {
                        ExposureReporter reporter = ExposureReporter.getInstance();
                        // Elapsed time is read again here, so the reported interval can be
                        // slightly above the one just checked.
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

    public long getComeInTime() {
        return comeInTime;
    }

    public final void startExposure() {
        comeInTime = SystemClock.elapsedRealtime();
        spanEnded = false;
        getViewTreeObserver().removeOnWindowFocusChangeListener(windowFocusListener);
        getViewTreeObserver().addOnWindowFocusChangeListener(windowFocusListener);
        getViewTreeObserver().removeOnScrollChangedListener(scrollListener);
        getViewTreeObserver().addOnScrollChangedListener(scrollListener);
        // The callback runs on each start, including every attach that is not ignored, and is
        // skipped while no listener has been set.
        if (visibilityListener != null) {
            visibilityListener.onVisibilityChanged(VISIBLE);
        }
    }

    public final void stopExposure() {
        getViewTreeObserver().removeOnWindowFocusChangeListener(windowFocusListener);
        getViewTreeObserver().removeOnScrollChangedListener(scrollListener);
        if (visibilityListener != null) {
            visibilityListener.onVisibilityChanged(GONE);
        }
    }

    public class ExConstraintScrollListener implements ViewTreeObserver.OnScrollChangedListener {

        @Override
        public void onScrollChanged() {
            if (hasExposed || exposureView == null || visibleRect == null) {
                return;
            }
            // The rectangle is fetched before the checks; hasVisibleRect in the final test keeps
            // stale rectangle values from counting when the view has no visible area.
            boolean hasVisibleRect = exposureView.getGlobalVisibleRect(visibleRect);
            boolean isValidExposure = false;
            // counts as exposed once more than half of the view is visible along the scroll direction
            if (ExConstraintLayout.this.scrollDirectionVertical) {
                float currentVisibleHeight = visibleRect.height();
                float exposureViewHeight = exposureView.getMeasuredHeight();
                isValidExposure = currentVisibleHeight > exposureViewHeight * 0.5F;
            } else {
                // e.g. horizontal, with a view 300 px wide: 151 px visible counts, 150 px does
                // not.
                float currentVisibleWidth = visibleRect.width();
                float exposureViewWidth = exposureView.getMeasuredWidth();
                isValidExposure = currentVisibleWidth > exposureViewWidth * 0.5F;
            }
            if (exposureView.isShown()
                    && exposureView.getVisibility() == VISIBLE
                    && hasVisibleRect
                    && isValidExposure) {
                hasExposed = true;
            }
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    public class ExConstraintWindowFocusListener implements ViewTreeObserver.OnWindowFocusChangeListener {
        @Override
        public void onWindowFocusChanged(boolean hasFocus) {
            // Each focus change is forwarded as VISIBLE or GONE before the span is reopened or
            // reported.
            if (visibilityListener != null) {
                visibilityListener.onVisibilityChanged(hasFocus ? View.VISIBLE : View.GONE);
            }
            if (hasFocus) {
                comeInTime = SystemClock.elapsedRealtime();
                spanEnded = false;
            } else {
                reportExposure();
            }
        }
    }

    public void setScrollDirectionVertical(boolean scrollDirectionVertical) {
        this.scrollDirectionVertical = scrollDirectionVertical;
    }

    /**
     * A listener set after attach misses that attach's VISIBLE and first hears the next start,
     * stop or focus change.
     */
    public void setOnVisibilityChangeListener(ExConstraintVisibilityListener visibilityListener) {
        this.visibilityListener = visibilityListener;
    }

    /**
     * This class only ever passes View.VISIBLE or View.GONE.
     */
    public interface ExConstraintVisibilityListener {
        void onVisibilityChanged(int visibility);
    }
}
