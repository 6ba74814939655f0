package com.fentedex.common.widget;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

/**
 * Message dialog with up to two buttons, set up from its arguments: "STRING_TITLE", "STRING_MSG",
 * "STRING_OK" / "ONOKCLICKLISTENER", "STRING_CANCEL" / "ONCANCELCLICKLISTENER", "canceledOnTouchOutside",
 * "CANCELEDONTOUCHOUTSIDE_LISTENER" and "ONDISMISSLISTENER". A button shows only when its text is set.
 * The listeners travel in the arguments, so they are Parcelable; they are kept in memory, not written out.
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

    public abstract static class OnOkClickListener implements Parcelable {
        public abstract void onOkAction(View view);

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
        }
    }

    public abstract static class OnCancelClickListener implements Parcelable {
        public abstract void onCancelAction(View view, Object data);

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
        }
    }

    public abstract static class OnDismissClickListener implements Parcelable {
        public abstract void onDismiss(View view, Object data);

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
        }
    }

    public Parcelable okListener;
    public Parcelable cancelListener;
    public Parcelable outsideListener;
    public Parcelable dismissListener;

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

        AlertDialog.Builder builder = new AlertDialog.Builder(requireContext());
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }
        builder.setMessage(message);
        if (!TextUtils.isEmpty(ok)) {
            builder.setPositiveButton(ok, null);
        }
        if (!TextUtils.isEmpty(cancel)) {
            builder.setNegativeButton(cancel, null);
        }
        final AlertDialog dialog = builder.create();
        boolean outside = args.getBoolean("canceledOnTouchOutside", true);
        dialog.setCanceledOnTouchOutside(outside);
        setCancelable(outside || outsideListener != null);
        // Buttons are wired once shown, so a listener decides itself whether the dialog closes.
        dialog.setOnShowListener(d -> {
            View okButton = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
            if (okButton != null) {
                okButton.setOnClickListener(v -> onOk(v));
            }
            View cancelButton = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
            if (cancelButton != null) {
                cancelButton.setOnClickListener(v -> onCancelButton(v));
            }
        });
        return dialog;
    }

    public void onOk(View view) {
        if (okListener instanceof Builder.OnClickListener) {
            ((Builder.OnClickListener) okListener).onClick(getDialog());
        } else if (okListener instanceof OnOkClickListener) {
            ((OnOkClickListener) okListener).onOkAction(view);
            dismissAllowingStateLoss();
        } else {
            dismissAllowingStateLoss();
        }
    }

    public void onCancelButton(View view) {
        if (cancelListener instanceof Builder.OnClickListener) {
            ((Builder.OnClickListener) cancelListener).onClick(getDialog());
        } else if (cancelListener instanceof OnCancelClickListener) {
            ((OnCancelClickListener) cancelListener).onCancelAction(view, null);
            dismissAllowingStateLoss();
        } else {
            dismissAllowingStateLoss();
        }
    }

    @Override
    public void onCancel(@NonNull DialogInterface dialog) {
        super.onCancel(dialog);
        if (outsideListener instanceof Builder.OnClickListener) {
            ((Builder.OnClickListener) outsideListener).onClick(dialog);
        }
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        if (dismissListener instanceof Builder.OnClickListener) {
            ((Builder.OnClickListener) dismissListener).onClick(dialog);
        } else if (dismissListener instanceof OnDismissClickListener) {
            ((OnDismissClickListener) dismissListener).onDismiss(null, null);
        }
    }
}
