/*
 * Reacts to an account change on a topic screen by showing a dialog fragment tagged "post", built
 * from the label's id, name, follow type and biz type. If a fragment with that tag already exists,
 * it is shown again instead of adding a second one. Nothing is committed when the account is null,
 * or when there is no existing fragment and no dialog could be created.
 */
package app.follow.ui;

import android.accounts.Account;

import androidx.appcompat.app.AppCompatDialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.fentedex.common.data.FollowLabelData;
import com.fentedex.news.follow.homepage.BaseTopicActivity;

import app.account.AccountChangeListener;
import app.identity.NewsUtils;
import app.service.DialogNavigator;

public class TopicLoginListener implements AccountChangeListener {

  public final BaseTopicActivity activity;
  public final FollowLabelData data;

  public TopicLoginListener(BaseTopicActivity activity, FollowLabelData data) {
    this.activity = activity;
    this.data = data;
  }

  @Override
  public void onLoginChanged(Account account, boolean isLogin) {
    // isLogin is not read; any non-null account triggers the dialog.
    if (account != null) {
      DialogNavigator navigator = NewsUtils.getService(DialogNavigator.class);
      AppCompatDialogFragment f = null;
      if (navigator != null) {
        // The dialog is built even when an existing "post" fragment will be reused; in that case
        // it is simply not used.
        f = navigator.createDialogWithExtra(data.id, data.name, data.followType, data.bizType);
      }
      FragmentManager fragmentManager = activity.getSupportFragmentManager();
      FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
      Fragment prev = fragmentManager.findFragmentByTag("post");
      if (prev != null) {
        fragmentTransaction.show(prev);
        // commitAllowingStateLoss lets this run after state is saved, accepting that the change
        // can be lost on restore.
        fragmentTransaction.commitAllowingStateLoss();
      } else if (f != null) {
        fragmentTransaction.add(f, "post");
        fragmentTransaction.commitAllowingStateLoss();
      }
    }
  }
}
