/*
 * Dialog button listener that does nothing on click, for buttons that need a listener but no
 * action.
 */
package com.fentedex.news.lannetro.adapter;

import android.content.DialogInterface;

import com.fentedex.common.widget.CommonDialogFragment;

import app.lannetro.detail.ui.LannetroVideoHolder;

public class NoOpClickListener extends CommonDialogFragment.Builder.OnClickListener {
    public NoOpClickListener(LannetroVideoHolder holder) {
    }

    @Override
    public void onClick(DialogInterface dialog) {
    }
}
