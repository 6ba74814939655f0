/*
 * Reacts to account changes on the tribe page by showing the post dialog fragment under the tag
 * "post". A fragment already holding that tag is shown again; otherwise a new dialog from the
 * DialogNavigator service is added. The tribe id, name and type are fixed when the loader is
 * constructed.
 */
package app.tribe;

import android.accounts.Account;

import androidx.appcompat.app.AppCompatDialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.fentedex.news.tribe.TribeHomePageActivity;

import app.account.AccountChangeListener;
import app.identity.NewsUtils;
import app.service.DialogNavigator;

public class TribePostFragmentLoader implements AccountChangeListener {
    public final TribeHomePageActivity activity;
    public final String tribeId;
    public final String tribeName;
    public final String tribeType;

    public TribePostFragmentLoader(TribeHomePageActivity activity, String tribeId, String tribeName, String tribeType) {
        this.activity = activity;
        this.tribeId = tribeId;
        this.tribeName = tribeName;
        this.tribeType = tribeType;
    }

    @Override
    public void onLoginChanged(Account account, boolean loginIn) {
        // Any non-null account triggers this, whatever loginIn says; a null account does nothing.
        if (account != null) {
            DialogNavigator navigator = NewsUtils.getService(DialogNavigator.class);
            AppCompatDialogFragment fragment = null;
            // The dialog is created even when an existing "post" fragment will be reused, and it
            // stays null if no navigator service is registered.
            if (null != navigator) {
                fragment = navigator.createDialog(tribeId, tribeName, tribeType);
            }
            FragmentManager manager = activity.getSupportFragmentManager();
            FragmentTransaction ta = manager.beginTransaction();
            Fragment preFragment = manager.findFragmentByTag("post");
            // Reusing the tagged fragment prevents stacking a second post dialog. If neither
            // fragment exists, nothing is committed.
            if (preFragment != null) {
                ta.show(preFragment);
                // commitAllowingStateLoss lets the transaction run after the activity has saved
                // its state, at the cost of the change being lost if that state is restored.
                ta.commitAllowingStateLoss();
            } else if (fragment != null) {
                ta.add(fragment, "post");
                ta.commitAllowingStateLoss();
            }
        }
    }
}
