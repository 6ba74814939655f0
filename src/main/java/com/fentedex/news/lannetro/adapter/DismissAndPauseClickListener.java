package com.fentedex.news.lannetro.adapter;

import android.content.DialogInterface;

import com.fentedex.common.widget.CommonDialogFragment;

import app.lannetro.detail.ui.LannetroVideoHolder;

public class DismissAndPauseClickListener extends CommonDialogFragment.Builder.OnClickListener {
    public final LannetroVideoHolder holder;

    public DismissAndPauseClickListener(LannetroVideoHolder holder) {
        this.holder = holder;
    }

    /**
     * Dismisses, then always pauses the holder, unlike ConditionalPauseClickListener, which pauses
     * only when its flag is set.
     */
    @Override
    public void onClick(DialogInterface dialog) {
        dialog.dismiss();
        this.holder.pausePlayback();
    }
}
