/*
 * Non-cancellable loading item that inflates the comment loading layout, reports its action as
 * visible and, during binding, applies shaderColor to the loading image when one has been set.
 */
package app.ui.placeholder;

import android.content.Context;
import android.view.View;

import com.fentedex.news.widget.LoadingImage;
import com.transsnet.news.more.ngblog.R;

import app.core.news.ui.loadstate.base.CommentItem;

public class CommentLoadingPlaceholder extends CommentItem{

    public LoadingImage loadingImage;
    /**
     * -1 marks "no custom colour"; the field is read only in bindView, so set it before binding.
     */
    public int shaderColor = -1;

    public CommentLoadingPlaceholder() {
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_comment_loading;
    }

    @Override
    public void bindView(Context context, View rootView) {
        loadingImage = rootView.findViewById(R.id.loading_progress);
        if (shaderColor != -1) {
            loadingImage.setmShaderColor(shaderColor);
        }
    }
    @Override
    public boolean isCancelable() {
        return false;
    }

    @Override
    public boolean isActionVisible(Context context, View rootView) {
        return true;
    }
}
