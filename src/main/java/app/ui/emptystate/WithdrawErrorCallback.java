/*
 * Error placeholder page with the oops image and a retry button. Its title is either a given
 * string or the default withdraw_error3 string.
 */
package app.ui.emptystate;

import androidx.annotation.StringRes;

import com.transsnet.news.more.ngblog.R;

public class WithdrawErrorCallback extends EmptyStateCallback {

    public WithdrawErrorCallback(@StringRes int errorString) {
        super(R.drawable.oops, errorString, R.string.retry);
    }

    public WithdrawErrorCallback() {
        super(R.drawable.oops, R.string.withdraw_error3, R.string.retry);
    }

}
