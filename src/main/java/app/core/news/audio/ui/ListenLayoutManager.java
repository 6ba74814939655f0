package app.core.news.audio.ui;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.fentedex.news.listening.activity.ListenChannelActivity;

/**
 * Vertical layout manager of the listening channel list.
 */
public class ListenLayoutManager extends LinearLayoutManager {
    public final ListenChannelActivity activity;

    public ListenLayoutManager(ListenChannelActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }
}
