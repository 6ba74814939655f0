package app.post.module.ui;

import android.view.View;
import android.widget.EditText;

import com.news.publication.ui.PostTextActivity;
import com.news.publication.widget.AutoSizeEditLayout;
import com.transsnet.news.more.ngblog.R;

/**
 * Switches between the plain text box and the box over a background: the background box shows
 * while a background is set and the text fits it, the plain box otherwise. The cursor follows.
 */
public final class EditVisibleListener implements AutoSizeEditLayout.VisibleListener {
    public final PostTextActivity activity;

    public EditVisibleListener(PostTextActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onVisible() {
        AutoSizeEditLayout layout = (AutoSizeEditLayout) activity.getCachedView(R.id.autoSizeEditLayout);
        if (layout.getVisibility() == View.VISIBLE) {
            return;
        }
        layout.setVisibility(View.VISIBLE);
        activity.getCachedView(R.id.et_content).setVisibility(View.GONE);
        EditText editText = layout.getResizableEditText();
        editText.requestFocus();
        editText.setSelection(editText.getText().length());
    }

    @Override
    public final void onInvisible() {
        EditText content = (EditText) activity.getCachedView(R.id.et_content);
        if (content.getVisibility() == View.VISIBLE) {
            return;
        }
        content.setVisibility(View.VISIBLE);
        activity.getCachedView(R.id.autoSizeEditLayout).setVisibility(View.GONE);
        content.requestFocus();
        content.setSelection(content.getText().length());
    }
}
