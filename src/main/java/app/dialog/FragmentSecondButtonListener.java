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
        // Same as the first-button listener but calls fragment.j, and a null j ignores the click.
        if (fragment.j != null) {
            fragment.j.a(fragment.getDialog());
        }
    }
}
