/*
 * Placeholder page with an image, a title and a button, each taken from a resource id given at
 * construction. bindViews finds the three views in the layout named by getLayoutId and fills them
 * in. A zero image or title id keeps the layout's own content, and a zero button id hides the
 * button.
 */
package app.ui.emptystate;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;

import com.transsnet.news.more.ngblog.R;

import app.core.news.ui.loadstate.base.CommentItem;

public class EmptyStateCallback extends CommentItem {

    public @DrawableRes int imageRes;
    public @StringRes int titleRes;
    public @StringRes int buttonRes;

    public TextView titleView;
    public TextView buttonView;
    public ImageView emptyImage;

    public EmptyStateCallback(@DrawableRes int imageRes, @StringRes int titleRes, @StringRes int buttonRes) {
        this.titleRes = titleRes;
        this.buttonRes = buttonRes;
        this.imageRes = imageRes;
    }

    @Override
    public void bindViews(Context context, View view) {
        emptyImage = view.findViewById(R.id.empty_img);
        titleView = view.findViewById(com.transsnet.news.more.ngblog.R.id.title);
        buttonView = view.findViewById(R.id.btn);


        if(imageRes != 0){
            emptyImage.setImageResource(imageRes);
        }

        if (titleRes != 0) {
            this.titleView.setText(titleRes);
        }

        if (buttonRes != 0) {
            this.buttonView.setText(buttonRes);
        } else {
            // INVISIBLE rather than GONE keeps the button's space, so the rest of the layout does
            // not shift.
            this.buttonView.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_callback_lannetro;
    }
}
