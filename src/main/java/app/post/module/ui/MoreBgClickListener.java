package app.post.module.ui;

import android.os.Bundle;
import android.view.View;

import com.news.publication.ui.BgImageListDialogFragment;
import com.news.publication.ui.PostTextActivity;

/**
 * Opens the background picker over the backgrounds loaded from the config.
 */
public final class MoreBgClickListener implements View.OnClickListener {
    public final PostTextActivity activity;

    public MoreBgClickListener(PostTextActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        BgImageListDialogFragment fragment = new BgImageListDialogFragment();
        Bundle args = new Bundle();
        // The key is spelt as BgImageListDialogFragment reads it.
        args.putParcelableArrayList("BACKGROUND_LSIT", activity.backgrounds);
        fragment.setArguments(args);
        fragment.show(activity.getSupportFragmentManager(), "BgImageListDialogFragment");
    }
}
