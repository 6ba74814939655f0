package com.fentedex.news.lannetro.adapter;

import android.content.DialogInterface;

import com.fentedex.common.widget.CommonDialogFragment;

import app.lannetro.detail.ui.LannetroVideoHolder;

public class LannetroViewHolder$13 extends CommonDialogFragment.Builder.OnClickListener {
    public LannetroViewHolder$13(LannetroVideoHolder _holder) {
    }

    /**
     * Only dismisses the dialog. The holder argument is not kept.
     */
    @Override
    public void onClick(DialogInterface dialog) {
        dialog.dismiss();
    }
}
