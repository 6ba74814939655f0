/*
 * Dialog button listener tied to one video holder, used for a button that should close the dialog
 * and hand off to the holder's static openLannetroApp.
 */
package com.fentedex.news.lannetro.adapter;

import android.content.DialogInterface;

import com.fentedex.common.widget.CommonDialogFragment;

import app.lannetro.detail.ui.LannetroVideoHolder;

public class OpenLannetroAppClickListener extends CommonDialogFragment.Builder.OnClickListener {
    /**
     * Kept for onClick, which passes it to the static call.
     */
    public final LannetroVideoHolder holder;

    public OpenLannetroAppClickListener(LannetroVideoHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(DialogInterface dialog) {
        // Dismisses first, then passes the stored holder to LannetroVideoHolder.openLannetroApp.
        dialog.dismiss();
        LannetroVideoHolder.openLannetroApp(this.holder);
    }
}
