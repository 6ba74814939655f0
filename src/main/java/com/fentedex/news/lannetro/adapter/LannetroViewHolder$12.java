package com.fentedex.news.lannetro.adapter;

import android.content.DialogInterface;

import com.fentedex.common.widget.CommonDialogFragment;

import app.lannetro.detail.ui.LannetroVideoHolder;

public class LannetroViewHolder$12 extends CommonDialogFragment.Builder.OnClickListener {
    public final LannetroVideoHolder holder;

    public LannetroViewHolder$12(LannetroVideoHolder _holder) {
        this.holder = _holder;
    }

    @Override
    public void onClick(DialogInterface dialog) {
        // Dismisses first, then passes the stored holder to LannetroVideoHolder.openLannetroApp.
        dialog.dismiss();
        LannetroVideoHolder.openLannetroApp(this.holder);
    }
}
