/*
 * Click listener that asks the message activity to load its messages again on every click.
 */
package app.ui.listener;

import android.view.View;

import com.fentedex.news.activity.MessageActivity;

public class MessageClickListener implements View.OnClickListener {

    public final MessageActivity activity;

    public MessageClickListener(MessageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.loadMessages();
    }
}
