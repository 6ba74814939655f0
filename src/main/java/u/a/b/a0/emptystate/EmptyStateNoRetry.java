/*
 * Empty-state page that reuses EmptyStateView's layout and binding, but returns false from
 * isActionVisible for any context and view.
 */
package u.a.b.a0.emptystate;

import android.content.Context;
import android.view.View;

import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;

public class EmptyStateNoRetry extends EmptyStateView {

    public EmptyStateNoRetry(@DrawableRes int imageRes, @StringRes int titleRes, @StringRes int buttonRes) {
        super(imageRes, titleRes, buttonRes);
    }

    @Override
    public boolean isActionVisible(Context context, View view) {
        return false;
    }
}
