/*
 * Keeps a reference to the SecondReportDialog it serves as the submit listener of an
 * OtherReportInputDialog.
 */
package app.detail.more;

import com.fentedex.news.detailmore.OtherReportInputDialog;
import com.fentedex.news.detailmore.SecondReportDialog;

public class SecondReportInputListener implements OtherReportInputDialog.OnReportSubmitListener {
    public final SecondReportDialog dialog;

    public SecondReportInputListener(SecondReportDialog dialog) {
        this.dialog = dialog;
    }

}
