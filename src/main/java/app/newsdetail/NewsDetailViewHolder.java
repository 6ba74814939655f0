/*
 * Detail adapter holder built through BaseHolder's inner-class constructor, which needs the
 * enclosing adapter; bind ignores the type and does nothing.
 */
package app.newsdetail;

import android.view.View;

import com.fentedex.news.newsdetail.NewsDetailAdapter;

public class NewsDetailViewHolder extends NewsDetailAdapter.BaseHolder {
    public NewsDetailViewHolder(NewsDetailAdapter newsDetailAdapter, View itemView) {
        newsDetailAdapter.super(itemView);
    }

    @Override
    public void bind(int type) {

    }
}
