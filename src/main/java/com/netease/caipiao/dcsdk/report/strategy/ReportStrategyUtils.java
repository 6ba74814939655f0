/*
 * Passes each lifecycle call to every registered strategy in enum declaration order.
 */
package com.netease.caipiao.dcsdk.report.strategy;

import com.netease.caipiao.dcsdk.report.EventReporter;

public class ReportStrategyUtils {

    public static void invoke(EventReporter reporter) {
        for (ReportStrategyConstants strategyConstants : ReportStrategyConstants.values()) {
            // The reporter is set before invoke, so a strategy that starts work can already
            // report. Calling this again replaces the reporter on the shared instances.
            strategyConstants.getStrategy().setReporter(reporter);
            strategyConstants.getStrategy().invoke();
        }
    }

    public static void stop() {
        for (ReportStrategyConstants strategyConstants : ReportStrategyConstants.values()) {
            strategyConstants.getStrategy().stop();
        }
    }

    public static void stub(StubType stubType, Object... params) {
        for (ReportStrategyConstants ss : ReportStrategyConstants.values()) {
            // Every strategy receives every stub and filters by type itself.
            ss.getStrategy().stub(stubType, params);
        }
    }

}
