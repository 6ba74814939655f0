/*
 * Placeholder page with the oops image, the no-internet message and a retry button.
 */
package app.ui.emptystate;

import com.transsnet.news.more.ngblog.R;

public class NoInternetCallback extends EmptyStateCallback {
    public NoInternetCallback() {
        super(R.drawable.oops, R.string.no_internet, R.string.retry);
    }
}
