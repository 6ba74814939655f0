package app.report;

/**
 * Report.Builder under the name its callers import.
 */
public class ReportBuilder extends Report.Builder {

    public ReportBuilder() {
    }

    public ReportBuilder(Report.Builder other) {
        super(other);
    }
}
