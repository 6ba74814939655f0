/*
 * Dialog button listener that only dismisses the dialog. The holder argument is accepted but
 * neither stored nor used.
 */
package com.fentedex.news.lannetro.adapter;

import android.content.DialogInterface;

import com.fentedex.common.widget.CommonDialogFragment;

import app.lannetro.detail.ui.LannetroVideoHolder;

public class DismissClickListener extends CommonDialogFragment.Builder.OnClickListener {
    public DismissClickListener(LannetroVideoHolder holder) {
    }

    @Override
    public void onClick(DialogInterface dialog) {
        dialog.dismiss();
    }
}
