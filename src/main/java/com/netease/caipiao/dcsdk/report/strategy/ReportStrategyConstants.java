/*
 * Holds one strategy instance per constant, so every caller of getStrategy gets the same object
 * and the same state, such as its reporter.
 */
package com.netease.caipiao.dcsdk.report.strategy;

public enum ReportStrategyConstants {
    SCHEDULE_REPORT_STRATEGY(new ScheduleReportStrategy()) ,
    TIMES_REPORT_STRATEGY(new TimesReportStrategy()),
    FORE_BACKGROUND_STRATEGY(new ForeBackgroundReportStrategy());

    public ReportStrategy strategy;

    ReportStrategyConstants(ReportStrategy strategy){
        this.strategy = strategy;
    }

    public ReportStrategy getStrategy() {
        return strategy;
    }
}
