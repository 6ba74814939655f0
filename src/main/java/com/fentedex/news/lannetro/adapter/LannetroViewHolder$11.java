package com.fentedex.news.lannetro.adapter;

import android.content.DialogInterface;

import com.fentedex.common.widget.CommonDialogFragment;

import app.lannetro.detail.ui.LannetroVideoHolder;

public class LannetroViewHolder$11 extends CommonDialogFragment.Builder.OnClickListener {
    public LannetroViewHolder$11(LannetroVideoHolder _holder) {
    }

    /**
     * Does nothing on click and leaves the dialog open. The holder argument is ignored.
     */
    @Override
    public void onClick(DialogInterface dialog) {
    }
}
