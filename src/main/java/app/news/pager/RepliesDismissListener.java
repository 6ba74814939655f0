/*
 * Click handler that tells the replies fragment's listener, if one is set, that replies were
 * updated, and then dismisses the fragment.
 */
package app.news.pager;

import android.view.View;

import com.fentedex.news.fragment.RepliesFragment;

public class RepliesDismissListener implements View.OnClickListener {
    public final RepliesFragment fragment;

    public RepliesDismissListener(RepliesFragment fragment) {
        this.fragment = fragment;
    }

    public void onClick(View v) {
        if (fragment.listener != null) {
            fragment.listener.onRepliesUpdated();
        }
        fragment.dismiss();
    }
}
