/*
 * A bottom sheet dialog fragment that opens at full screen height, resists dragging and can be
 * nested inside another one. When a sheet whose parent fragment is also a BaseBottomDialogFragment
 * is shown, the parent's view is hidden, and it is shown again on dismiss. Cancelling a child
 * cancels its parent in turn, while back in a child closes only that child. onStart posts work
 * until after layout, fetches the BottomSheetBehavior from the container's CoordinatorLayout
 * params, sets the peek height to the display height and installs the drag-blocking callback.
 */
package com.fentedex.news.detailmore;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

public class BaseBottomDialogFragment extends BottomSheetDialogFragment implements DialogInterface.OnShowListener {


    public BottomSheetBehavior bottomSheetBehavior;
    /**
     * Any drag start is pushed back to COLLAPSED; with the peek height at full display height,
     * collapsed already shows the whole sheet, so the user cannot pull it down. This relies on
     * bottomSheetBehavior having been assigned in onStart.
     */
    public BottomSheetBehavior.BottomSheetCallback  bottomSheetCallback =
            new BottomSheetBehavior.BottomSheetCallback() {
                @Override
                public void onStateChanged(@NonNull View bottomSheet, int newState) {
                    // Dragging is not allowed: fall back to the collapsed state
                    if (newState == BottomSheetBehavior.STATE_DRAGGING) {
                        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                    }
                }

                @Override
                public void onSlide(@NonNull View bottomSheet, float slideOffset) {

                }
            };

    @Override
    public void dismiss() {
        // Dismiss goes through cancel so that onCancel runs and the close spreads up the chain of
        // nested sheets.
        final Dialog dialog = getDialog();
        dialog.cancel();
    }

    /**
     * Does nothing unless the parent fragment is a BaseBottomDialogFragment with a created view.
     */
    public final void setParentVisibility(int visibility){
        Fragment parentFragment = getParentFragment();
        if(parentFragment ==null){
            return ;
        }
        if(parentFragment instanceof BaseBottomDialogFragment) {
            View view = parentFragment.getView();
            if (view ==null) {
                return;
            }
            view.setVisibility(visibility);
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        Fragment parentFragment = getParentFragment();
        // The parent's dismiss cancels it in turn, so cancelling the innermost sheet closes every
        // ancestor sheet up to the top one.
        if(parentFragment !=null && parentFragment instanceof BaseBottomDialogFragment) {
           ((BaseBottomDialogFragment) parentFragment).dismiss();
        }
    }


    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.setOnShowListener(this);
        // In a nested sheet, back calls the plain super.dismiss rather than cancel, so onCancel is
        // skipped and the parent stays open; onDismiss then makes it visible again. For a
        // top-level sheet false is returned, so the dialog's default back handling applies.
        dialog.setOnKeyListener((dialog1, keyCode, event) -> {
            if (KeyEvent.KEYCODE_BACK == keyCode) {
                Fragment parentFragment = getParentFragment();
                if(parentFragment !=null && parentFragment instanceof BaseBottomDialogFragment) {
                    super.dismiss();
                    return true;
                }
            }
            return false;
        });

        return dialog;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        setParentVisibility(View.VISIBLE);
    }

    @Override
    public void onShow(DialogInterface dialog) {
       setParentVisibility(View.GONE);
    }

    @Override
    public void onStart() {
        super.onStart();
        View view = getView();
        if (view == null) {
            return;
        }

        // Posted so the view is already inside the sheet container, whose layout params are
        // CoordinatorLayout params carrying the behavior; the casts depend on that.
        view.post(() -> {
            View parent = (View) view.getParent();
            CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) (parent).getLayoutParams();
            bottomSheetBehavior = (BottomSheetBehavior) params.getBehavior();
            bottomSheetBehavior.setBottomSheetCallback(bottomSheetCallback);
            Activity activity = getActivity();
            if (activity == null) {
               return;
            }
            BottomSheetBehavior behavior = bottomSheetBehavior;
            DisplayMetrics metrics = new DisplayMetrics();
            activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
            // For example, on a display 2340 pixels tall the peek height becomes 2340, so the
            // collapsed state shows the full sheet.
            behavior.setPeekHeight(metrics.heightPixels);
            // The container's background is cleared so that only the fragment's own view paints
            // one.
            parent.setBackgroundColor(Color.TRANSPARENT);

        });
    }
}
