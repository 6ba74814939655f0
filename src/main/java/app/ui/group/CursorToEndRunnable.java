package app.ui.group;

import android.widget.EditText;

import com.news.publication.ui.RepostActivity;
import com.transsnet.news.more.ngblog.R;

/**
 * Posted after the repost text is filled in, so the cursor lands at its end.
 */
public final class CursorToEndRunnable implements Runnable {
    public final RepostActivity activity;

    public CursorToEndRunnable(RepostActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        EditText content = (EditText) activity.getCachedView(R.id.et_content);
        content.setSelection(content.getText().length());
    }
}
