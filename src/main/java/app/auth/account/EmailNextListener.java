/*
 * Runs when its ErrorMessageBuilder action is triggered on an EnterEmailFragment. It reads the
 * typed email, hides the keyboard, empties the whole back stack, and replaces the content with an
 * EnterPasswordFragment that carries the email and an is_email flag.
 */
package app.auth.account;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import app.offline.select.AppUtils;
import app.util2.ErrorMessageBuilder;
import com.fentedex.news.auth.account.EnterEmailFragment;
import com.fentedex.news.auth.account.EnterPasswordFragment;
import com.fentedex.news.base.NewsBaseFragment;

public class EmailNextListener implements ErrorMessageBuilder.ActionCallback {

    public final EnterEmailFragment fragment;

    public EmailNextListener(EnterEmailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onNextClicked() {
        EnterEmailFragment fragment = this.fragment;

        // The text is read before the back stack is popped, so the value passed on does not depend
        // on the fragment's state after the pop.
        String userAccount = fragment.emailEdit.getText().toString();
        AppUtils.hideSoftInput(fragment.emailEdit);

        // skipAnimation is a static flag shared through NewsBaseFragment. It is true only during
        // the synchronous pop and is reset right after, so it does not stay set for later
        // transactions.
        NewsBaseFragment.skipAnimation = true;
        // A null name combined with POP_BACK_STACK_INCLUSIVE pops every back-stack entry.
        fragment.getActivity().getSupportFragmentManager().popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        NewsBaseFragment.skipAnimation = false;

        Fragment nextFragment = new EnterPasswordFragment();
        Bundle bundle = new Bundle();
        // The email goes under the "mobile" key, the same key MobileNextListener uses; is_email is
        // the only extra that differs between the two paths.
        bundle.putString("mobile", userAccount);
        bundle.putBoolean("is_email", true);
        nextFragment.setArguments(bundle);

        // The transaction is not added to the back stack, so Back cannot return to the emptied
        // stack. commitAllowingStateLoss still commits after the activity has saved its state.
        fragment.getActivity().getSupportFragmentManager().beginTransaction()
                .replace(android.R.id.content, nextFragment)
                .commitAllowingStateLoss();
    }
}
