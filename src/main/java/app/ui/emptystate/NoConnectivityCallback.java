/*
 * Placeholder page with the oops image, the no-connectivity message and a retry button.
 */
package app.ui.emptystate;

import com.transsnet.news.more.ngblog.R;

public class NoConnectivityCallback extends EmptyStateCallback {
    public NoConnectivityCallback() {
        super(R.drawable.oops, R.string.no_connectivity, R.string.retry);
    }
}
