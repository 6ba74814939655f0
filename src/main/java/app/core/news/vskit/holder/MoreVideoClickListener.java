package app.core.news.vskit.holder;

import android.content.Intent;
import android.view.View;

import com.fentedex.news.explore.LannetroActivity;

/**
 * The trailing card of the short-video strip opens the short-video list.
 */
public class MoreVideoClickListener implements View.OnClickListener {

    public final VskitFeedHolder holder;

    public MoreVideoClickListener(VskitFeedHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        v.getContext().startActivity(new Intent(v.getContext(), LannetroActivity.class));
    }
}
