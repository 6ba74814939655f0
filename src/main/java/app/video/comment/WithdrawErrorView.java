/*
 * Error state for a failed withdrawal: shows the oops image, the withdraw error message and a
 * retry label.
 */
package app.video.comment;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;

import app.ui.emptystate.EmptyStateCallback;
import com.transsnet.news.more.ngblog.R;

public class WithdrawErrorView extends EmptyStateCallback {
    public WithdrawErrorView() {
        super(R.drawable.oops, R.string.withdraw_error3, R.string.retry);
    }

    @Override
    public void bindViews(Context context, View view) {
        super.bindViews(context, view);
        // The transparent background lets the host screen's background show behind the error
        // state.
        view.setBackground(new ColorDrawable(Color.TRANSPARENT));
    }


}
