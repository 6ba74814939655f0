package app.ui.listener;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.fentedex.news.activity.HeadlineActivity;

/**
 * The vertical layout manager of HeadlineActivity's article list.
 */
public class HeadlineLayoutManager extends LinearLayoutManager {
    public final HeadlineActivity activity;

    public HeadlineLayoutManager(HeadlineActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }
}
