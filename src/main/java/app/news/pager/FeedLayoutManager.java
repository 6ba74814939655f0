package app.news.pager;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.fentedex.news.fragment.ArticleListFragment;

/**
 * The vertical layout manager of an ArticleListFragment's feed list.
 */
public class FeedLayoutManager extends LinearLayoutManager {
    public final ArticleListFragment fragment;

    public FeedLayoutManager(ArticleListFragment fragment, Context context) {
        super(context);
        this.fragment = fragment;
    }
}
