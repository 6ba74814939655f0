/*
 * Base placeholder that holds an icon, a title and a button resource id and applies them to the
 * callback layout's views when bound. A zero id leaves that view as the layout defines it, except
 * for the button, which is hidden instead. Subclasses fix the resources through the constructor or
 * change action visibility.
 */
package app.ui.placeholder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;

import com.transsnet.news.more.ngblog.R;

import app.core.news.ui.loadstate.base.CommentItem;

public class EmptyPlaceholder extends CommentItem {

    public int iconRes;
    public int titleRes;
    public int buttonRes;

    public ImageView icon;
    public TextView titleView;
    public TextView buttonView;

    public EmptyPlaceholder(@DrawableRes int iconRes, @StringRes int titleRes, @StringRes int buttonRes) {
        this.titleRes = titleRes;
        this.buttonRes = buttonRes;
        this.iconRes = iconRes;
    }

    @Override
    public void bindView(Context context, View rootView) {
        icon = rootView.findViewById(R.id.empty_img);
        titleView = rootView.findViewById(com.transsnet.news.more.ngblog.R.id.title);
        buttonView = rootView.findViewById(R.id.btn);

        if (iconRes != 0) {
            icon.setImageResource(iconRes);
        }

        if (titleRes != 0) {
            titleView.setText(titleRes);
        }

        if (buttonRes != 0) {
            buttonView.setText(buttonRes);
        } else {
            // INVISIBLE rather than GONE keeps the button's space, so the layout does not shift
            // when no label is given.
            buttonView.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_callback;
    }
}
