/*
 * Placeholder preset with the withdraw error text and a retry button; it uses the oops icon unless
 * the caller passes another drawable.
 */
package app.ui.placeholder;

import androidx.annotation.DrawableRes;

import com.transsnet.news.more.ngblog.R;

public class WithdrawErrorState extends EmptyPlaceholder {
    public WithdrawErrorState() {
        super(R.drawable.oops, R.string.withdraw_error3, R.string.retry);
    }

    public WithdrawErrorState(@DrawableRes int iconRes) {
        super(iconRes, R.string.withdraw_error3, R.string.retry);
    }
}
