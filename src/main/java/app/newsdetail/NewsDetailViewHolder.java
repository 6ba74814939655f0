package app.newsdetail;

import android.view.View;

import com.fentedex.news.newsdetail.NewsDetailAdapter;

/**
 * A holder that binds nothing, whatever the type.
 */
public class NewsDetailViewHolder extends NewsDetailAdapter.BaseViewHolder2 {
    public NewsDetailViewHolder(NewsDetailAdapter newsDetailAdapter, View article_header_controller) {
        // Qualified super call required for an inner-class superclass.
        newsDetailAdapter.super(article_header_controller);
    }

    @Override
    public void bind(int type) {

    }
}
