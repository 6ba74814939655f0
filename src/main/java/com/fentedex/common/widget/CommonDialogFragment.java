package com.fentedex.common.widget;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.transsnet.news.more.ngblog.R;

import app.dialog.FragmentFirstButtonListener;
import app.dialog.FragmentSecondButtonListener;

/**
 * Message dialog with up to two buttons, set up from its arguments: "STRING_TITLE", "STRING_MSG",
 * "STRING_OK" / "ONOKCLICKLISTENER", "STRING_CANCEL" / "ONCANCELCLICKLISTENER", "canceledOnTouchOutside",
 * "CANCELEDONTOUCHOUTSIDE_LISTENER" and "ONDISMISSLISTENER". A button shows only when its text is set.
 * The listeners travel in the arguments, so they are Parcelable; they are kept in memory, not written out.
 * The view is layout alert_dialog; its first (ok) and second (cancel) buttons hand the click to their
 * listener, which decides itself whether the dialog closes.
 */
public class CommonDialogFragment extends DialogFragment {

    public static class Builder {
        public abstract static class OnClickListener implements Parcelable {
            public abstract void onClick(DialogInterface dialog);

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
            }
        }
    }

    /**
     * The other listener forms are Builder.OnClickListeners too; each turns the click into its own
     * call.
     */
    public abstract static class OnOkClickListener extends Builder.OnClickListener {
        public abstract void onOkAction(View view);

        @Override
        public void onClick(DialogInterface dialog) {
            onOkAction(null);
            dialog.dismiss();
        }
    }

    public abstract static class OnCancelClickListener extends Builder.OnClickListener {
        public abstract void onCancelAction(View view, Object data);

        @Override
        public void onClick(DialogInterface dialog) {
            onCancelAction(null, null);
            dialog.dismiss();
        }
    }

    public abstract static class OnDismissClickListener extends Builder.OnClickListener {
        public abstract void onDismiss(View view, Object data);

        @Override
        public void onClick(DialogInterface dialog) {
            onDismiss(null, null);
        }
    }

    public Builder.OnClickListener okListener;
    public Builder.OnClickListener cancelListener;
    public Builder.OnClickListener outsideListener;
    public Builder.OnClickListener dismissListener;

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = getArguments() != null ? getArguments() : new Bundle();
        String title = args.getString("STRING_TITLE");
        String message = args.getString("STRING_MSG");
        String ok = args.getString("STRING_OK");
        String cancel = args.getString("STRING_CANCEL");
        okListener = args.getParcelable("ONOKCLICKLISTENER");
        cancelListener = args.getParcelable("ONCANCELCLICKLISTENER");
        outsideListener = args.getParcelable("CANCELEDONTOUCHOUTSIDE_LISTENER");
        dismissListener = args.getParcelable("ONDISMISSLISTENER");

        View content = LayoutInflater.from(requireContext()).inflate(R.layout.alert_dialog, null, false);
        TextView titleView = content.findViewById(R.id.title);
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        } else {
            content.findViewById(R.id.title_panel).setVisibility(View.GONE);
        }
        ((TextView) content.findViewById(R.id.message)).setText(message);
        // A button shows only with its text; a button without a listener does nothing.
        Button okButton = content.findViewById(R.id.positiveButton);
        if (!TextUtils.isEmpty(ok)) {
            okButton.setText(ok);
            okButton.setOnClickListener(new FragmentFirstButtonListener(this));
        } else {
            okButton.setVisibility(View.GONE);
        }
        Button cancelButton = content.findViewById(R.id.negativeButton);
        if (!TextUtils.isEmpty(cancel)) {
            cancelButton.setText(cancel);
            cancelButton.setOnClickListener(new FragmentSecondButtonListener(this));
        } else {
            cancelButton.setVisibility(View.GONE);
        }

        AlertDialog dialog = new AlertDialog.Builder(requireContext()).setView(content).create();
        boolean outside = args.getBoolean("canceledOnTouchOutside", true);
        dialog.setCanceledOnTouchOutside(outside);
        setCancelable(outside || outsideListener != null);
        return dialog;
    }

    @Override
    public void onCancel(@NonNull DialogInterface dialog) {
        super.onCancel(dialog);
        if (outsideListener != null) {
            outsideListener.onClick(dialog);
        }
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        if (dismissListener != null) {
            dismissListener.onClick(dialog);
        }
    }
}
