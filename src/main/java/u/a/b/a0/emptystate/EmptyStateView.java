/*
 * Empty-state page that inflates a fixed layout and fills its image, title and button from
 * resource ids given at construction. A zero image id keeps the layout's own image, a zero title
 * id falls back to a message chosen by network connectivity, and a zero button id hides the
 * button.
 */
package u.a.b.a0.emptystate;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;

import com.transsnet.news.more.ngblog.R;

import app.core.news.ui.loadstate.base.CommentItem;
import app.offline.select.AppUtils;

public class EmptyStateView extends CommentItem {
    public int titleRes;
    public int buttonRes;
    public int imageRes;

    public EmptyStateView(@DrawableRes int imageRes, @StringRes int titleRes, @StringRes int buttonRes) {
        super();
        this.titleRes = titleRes;
        this.buttonRes = buttonRes;
        this.imageRes = imageRes;
    }

    @Override
    public int getLayoutId() {
        return R.layout.timeline_layout_callback;
    }


    @Override
    public void bindView(Context context, View view) {
        ImageView imageView = view.findViewById(R.id.empty_img);
        TextView titleView = view.findViewById(com.transsnet.news.more.ngblog.R.id.title);
        TextView button = view.findViewById(R.id.btn);

        if (imageRes != 0)
            imageView.setImageResource(imageRes);

        if (titleRes != 0) {
            titleView.setText(titleRes);
        } else {
            boolean isConnected = AppUtils.isNetworkConnected(context);
            // Connectivity is checked at bind time, so a connected device gets one string and an
            // offline device the other.
            titleView.setText(context.getResources().getString(isConnected ? R.string.withdraw_error3 : R.string.check_connection_try));
        }
        if (buttonRes != 0) {
            button.setText(buttonRes);
        } else {
            // INVISIBLE rather than GONE keeps the button's space in the layout.
            button.setVisibility(View.INVISIBLE);
        }
    }
}
