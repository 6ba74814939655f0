/*
 * Error placeholder that reuses EmptyPlaceholder's icon, title and button binding with
 * caller-given resources, but reports its action as not visible.
 */
package app.ui.placeholder;

import android.content.Context;
import android.view.View;

import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;

public class CustomErrorState extends EmptyPlaceholder {

	public CustomErrorState(@DrawableRes int iconRes, @StringRes int titleRes, @StringRes int buttonRes) {
		super(iconRes, titleRes, buttonRes);
	}

	@Override
	public boolean isActionVisible(Context context, View rootView) {
		return false;
	}
}
