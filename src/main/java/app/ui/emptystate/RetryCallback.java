/*
 * Placeholder page with a retry button. It either shows no image and a given title, or uses three
 * resource ids given by the caller.
 */
package app.ui.emptystate;

import android.content.Context;
import android.view.View;

import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;

import com.transsnet.news.more.ngblog.R;

public class RetryCallback extends EmptyStateCallback {

    public RetryCallback(int titleRes) {
        // An image id of 0 leaves the layout's own image in place.
        super(0, titleRes, R.string.retry);
    }

    public RetryCallback(@DrawableRes int imageRes, @StringRes int titleRes, @StringRes int buttonRes) {
        super(imageRes, titleRes, buttonRes);
    }

    @Override
    public boolean shouldIntercept(Context context, View view) {
        return false;
    }
}
