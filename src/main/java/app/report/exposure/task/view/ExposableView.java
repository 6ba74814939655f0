package app.report.exposure.task.view;

import app.report.Report;

/**
 * A list item view that reports how long it was on screen. The list tells it when it counts as
 * visible; the holder hands it the report to send.
 */
public interface ExposableView {

    void onExposureVisibleChanged(boolean visible);

    void setIgnoreDetachEvent(boolean ignore);

    void setViewReportBuilder(Report.Builder builder);

    Report.Builder getViewReportBuilder();
}
