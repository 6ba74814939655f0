/*
 * A ReportCallback that ignores both success and failure; the constructor argument is discarded,
 * so a report sent with it gives no feedback.
 */
package app.detail.more;

import com.fentedex.news.detailmore.OtherDialogFragment;

public class EmptyReportCallback implements ReportManager.ReportCallback {

    public EmptyReportCallback(OtherDialogFragment otherDialogFragment) {
    }

    @Override
    public void onSuccess() {
    }

    @Override
    public void onFailure() {
    }
}
