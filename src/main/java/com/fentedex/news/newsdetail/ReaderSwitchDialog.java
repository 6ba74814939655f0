/*
 * Two-button AlertDialog for switching the reader. The constructor inflates the layout, onCreate
 * installs it along with the click handling, and each button reports to an optional ActionListener
 * before the dialog closes.
 */
package com.fentedex.news.newsdetail;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import com.transsnet.news.more.ngblog.R;

public class ReaderSwitchDialog extends AlertDialog implements View.OnClickListener {
    public View contentView;
    public TextView titleView;
    public ActionListener listener;

    public TextView cancelView;
    public TextView confirmView;

    public ReaderSwitchDialog(@NonNull Context context) {
        super(context);
        // The views are looked up here so they exist before onCreate runs. The layout is inflated
        // without a parent.
        contentView = LayoutInflater.from(context).inflate(com.transsnet.news.more.ngblog.R.layout.dialog_reader_switch, null);
        titleView = contentView.findViewById(R.id.title);
        confirmView = contentView.findViewById(com.transsnet.news.more.ngblog.R.id.confirm);
        cancelView = contentView.findViewById(com.transsnet.news.more.ngblog.R.id.cancel);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case com.transsnet.news.more.ngblog.R.id.confirm: {
                if (listener != null) {
                    listener.onConfirm();
                }
                // The dialog is dismissed even when no listener is set.
                dismiss();
                break;
            }
            case com.transsnet.news.more.ngblog.R.id.cancel: {
                if (listener != null) {
                    listener.onCancel();
                }
                dismiss();
                break;
            }
            default:break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(contentView);
        // Both buttons route to onClick, which tells them apart by view id.
        confirmView.setOnClickListener(this);
        cancelView.setOnClickListener(this);
    }

    /**
     * Callbacks for the two buttons. Assign listener before the dialog is shown; while it is null,
     * a tap only dismisses.
     */
    public interface ActionListener {
        void onConfirm();
        void onCancel();
    }
}
