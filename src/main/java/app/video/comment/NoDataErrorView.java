/*
 * Empty-state view with no image, the given message and a retry label. Retry is refused and the
 * background is drawn transparent.
 */
package app.video.comment;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;

import app.ui.emptystate.EmptyStateCallback;
import com.transsnet.news.more.ngblog.R;

public class NoDataErrorView extends EmptyStateCallback {
    public NoDataErrorView(int message) {
        super(0, message, R.string.retry);
    }

    @Override
    public boolean canRetry(Context context, View view) {
        // Returning false means a click on this state does not trigger a retry.
        return false;
    }

    @Override
    public void bindViews(Context context, View view) {
        super.bindViews(context, view);
        view.setBackground(new ColorDrawable(Color.TRANSPARENT));
    }
}
