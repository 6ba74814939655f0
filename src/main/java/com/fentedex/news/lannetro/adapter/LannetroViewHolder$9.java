package com.fentedex.news.lannetro.adapter;

import android.content.DialogInterface;

import com.fentedex.common.widget.CommonDialogFragment;

import app.lannetro.detail.ui.LannetroVideoHolder;

public class LannetroViewHolder$9 extends CommonDialogFragment.Builder.OnClickListener {
    public final LannetroVideoHolder holder;

    public LannetroViewHolder$9(LannetroVideoHolder _holder) {
        this.holder = _holder;
    }

    /**
     * Dismisses, then always pauses the holder, unlike $14, which pauses only when its flag is
     * set.
     */
    @Override
    public void onClick(DialogInterface dialog) {
        dialog.dismiss();
        this.holder.pausePlayback();
    }
}
