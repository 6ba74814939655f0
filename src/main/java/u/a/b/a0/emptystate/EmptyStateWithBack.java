/*
 * Empty-state page used when the timeline request fails; it binds exactly as EmptyStateView does,
 * since its bindView only calls the parent.
 */
package u.a.b.a0.emptystate;

import android.content.Context;
import android.view.View;

import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;

public class EmptyStateWithBack extends EmptyStateView {

    public EmptyStateWithBack(@DrawableRes int imageRes, @StringRes int titleRes, @StringRes int buttonRes) {
        super(imageRes, titleRes, buttonRes);
    }

    @Override
    public void bindView(Context context, View view) {
        super.bindView(context, view);

    }
}
