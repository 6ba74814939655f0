package app.dialog;

import android.view.View;

import com.fentedex.common.widget.CommonDialogFragment;

public class FragmentFirstButtonListener implements View.OnClickListener {
    public final CommonDialogFragment fragment;
    public FragmentFirstButtonListener(CommonDialogFragment dialogFragment){
        this.fragment = dialogFragment;
    }

    @Override
    public void onClick(View v) {
        // A null fragment.okListener makes the click a no-op; otherwise it receives the fragment's current
        // dialog.
        if (fragment.okListener != null) {
            fragment.okListener.onClick(fragment.getDialog());
        }
    }
}
