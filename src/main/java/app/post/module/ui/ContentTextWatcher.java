package app.post.module.ui;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.news.publication.ui.PostTextActivity;
import com.news.publication.widget.AutoSizeEditLayout;
import com.transsnet.news.more.ngblog.R;

/**
 * Text typed in the plain box is copied into the box over the background, so it is there (and
 * measured) when a background is chosen.
 */
public final class ContentTextWatcher implements TextWatcher {
    public final PostTextActivity activity;

    public ContentTextWatcher(PostTextActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (activity.getCachedView(R.id.et_content).getVisibility() != View.VISIBLE) {
            return;
        }
        AutoSizeEditLayout layout = (AutoSizeEditLayout) activity.getCachedView(R.id.autoSizeEditLayout);
        // Copied only when different, so the two watchers do not call each other again.
        if (layout.getText() == null || !s.toString().equals(layout.getText().toString())) {
            layout.setText(s);
        }
    }
}
