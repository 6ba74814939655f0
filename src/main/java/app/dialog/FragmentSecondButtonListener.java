package app.dialog;

import android.view.View;

import com.fentedex.common.widget.CommonDialogFragment;

public class FragmentSecondButtonListener implements View.OnClickListener {
    public final CommonDialogFragment fragment;
    public FragmentSecondButtonListener(CommonDialogFragment dialogFragment){
        this.fragment = dialogFragment;
    }

    @Override
    public void onClick(View v) {
        // Same as the first-button listener but calls fragment.cancelListener, and a null one ignores the click.
        if (fragment.cancelListener != null) {
            fragment.cancelListener.onClick(fragment.getDialog());
        }
    }
}
