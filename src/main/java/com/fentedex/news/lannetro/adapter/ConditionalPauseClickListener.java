/*
 * Pauses the given video holder when a dialog button is clicked, but only if the flag passed at
 * construction is true. It leaves the dialog open, so dismissing it is left to the dialog's own
 * handling.
 */
package com.fentedex.news.lannetro.adapter;

import android.content.DialogInterface;

import com.fentedex.common.widget.CommonDialogFragment;

import app.lannetro.detail.ui.LannetroVideoHolder;

public class ConditionalPauseClickListener extends CommonDialogFragment.Builder.OnClickListener {
    /**
     * Fixed at construction; when false, onClick does nothing.
     */
    public final boolean pauseOnDismiss;
    public final LannetroVideoHolder holder;

    public ConditionalPauseClickListener(LannetroVideoHolder holder, boolean pauseOnDismiss) {
        this.holder = holder;
        this.pauseOnDismiss = pauseOnDismiss;
    }

    @Override
    public void onClick(DialogInterface dialog) {
        if (this.pauseOnDismiss) {
            this.holder.pausePlayback();
        }
    }
}
