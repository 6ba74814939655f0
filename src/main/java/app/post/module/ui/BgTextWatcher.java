package app.post.module.ui;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.news.publication.ui.PostTextActivity;
import com.transsnet.news.more.ngblog.R;

/**
 * Text typed over the background is copied into the plain box, which is what gets posted.
 */
public final class BgTextWatcher implements TextWatcher {
    public final PostTextActivity activity;

    public BgTextWatcher(PostTextActivity activity) {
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
        if (activity.getCachedView(R.id.autoSizeEditLayout).getVisibility() != View.VISIBLE) {
            return;
        }
        EditText content = (EditText) activity.getCachedView(R.id.et_content);
        // Copied only when different, so the two watchers do not call each other again.
        if (!s.toString().equals(content.getText().toString())) {
            content.setText(s);
        }
    }
}
