/*
 * Error placeholder whose action is hidden. The single-argument constructor passes icon 0, so the
 * layout's default icon stays, and uses the refresh string as the button label.
 */
package app.ui.placeholder;

import android.content.Context;
import android.view.View;

import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;

import com.transsnet.news.more.ngblog.R;

public class RefreshErrorState extends EmptyPlaceholder {
	public RefreshErrorState(@DrawableRes int iconRes, @StringRes int titleRes,@StringRes int buttonRes) {
		super(iconRes, titleRes, buttonRes);
	}

	public RefreshErrorState(int titleRes) {
		super(0, titleRes, R.string.refresh);
	}

	@Override
	public boolean isActionVisible(Context context, View rootView) {
		return false;
	}
}
