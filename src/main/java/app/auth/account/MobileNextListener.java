/*
 * Runs when its ErrorMessageBuilder action is triggered on an EnterMobileFragment;
 * MobileRegisterCallback attaches it as the log-in link. It reads the typed number, hides the
 * keyboard, empties the back stack with animations suppressed, and replaces the content with an
 * EnterPasswordFragment carrying the number.
 */
package app.auth.account;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import app.offline.select.AppUtils;
import app.util2.ErrorMessageBuilder;
import com.fentedex.news.auth.account.EnterMobileFragment;
import com.fentedex.news.auth.account.EnterPasswordFragment;
import com.fentedex.news.base.NewsBaseFragment;

public class MobileNextListener implements ErrorMessageBuilder.ActionCallback {

    public final EnterMobileFragment fragment;

    public MobileNextListener(EnterMobileFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onNextClicked() {
        EnterMobileFragment fragment = this.fragment;

        // The text is read before the pop below, so the value passed on does not depend on the
        // fragment's state afterwards.
        String userAccount = fragment.mobileEdit.getText().toString();
        AppUtils.hideSoftInput(fragment.mobileEdit);

        // The static flag is true only around the synchronous pop and is reset immediately, so
        // later transitions are not affected.
        NewsBaseFragment.skipAnimation = true;
        // A null name with POP_BACK_STACK_INCLUSIVE removes every back-stack entry, including the
        // one that showed this fragment.
        fragment.getActivity().getSupportFragmentManager().popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        NewsBaseFragment.skipAnimation = false;

        Fragment nextFragment = new EnterPasswordFragment();
        Bundle bundle = new Bundle();
        // Unlike EmailNextListener, no is_email extra is added.
        bundle.putString("mobile", userAccount);
        nextFragment.setArguments(bundle);

        // The transaction is not added to the back stack, so the password screen sits on an empty
        // stack.
        fragment.getActivity().getSupportFragmentManager().beginTransaction()
                .replace(android.R.id.content, nextFragment)
                .commitAllowingStateLoss();
    }
}
