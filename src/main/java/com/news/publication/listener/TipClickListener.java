package com.news.publication.listener;

import android.view.View;

import com.fentedex.news.tribe.TribeIntroDialog;
import com.news.publication.ui.BasePostActivity;

/**
 * "Read more" on the first-run tribe tip: closes the tip and explains tribes.
 */
public final class TipClickListener implements View.OnClickListener {
    public final BasePostActivity activity;

    public TipClickListener(BasePostActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.dismissTipPopup();
        new TribeIntroDialog(activity).show();
    }
}
