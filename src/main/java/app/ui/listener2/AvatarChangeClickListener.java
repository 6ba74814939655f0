/*
 * Click handler that calls ChangeAvatarActivity.reloadAvatars on the held activity each time the
 * view is clicked.
 */
package app.ui.listener2;

import android.view.View;

import com.fentedex.news.user.ChangeAvatarActivity;

public class AvatarChangeClickListener implements View.OnClickListener {

    public final ChangeAvatarActivity activity;

    public AvatarChangeClickListener(ChangeAvatarActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        ChangeAvatarActivity.reloadAvatars(activity);
    }
}
