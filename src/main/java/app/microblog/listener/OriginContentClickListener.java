/*
 * Click listener that opens the article's originContent through AppHelper, using the detail
 * fragment's activity as the context.
 */
package app.microblog.listener;

import android.view.View;

import com.fentedex.news.data.ListArticle;
import com.fentedex.news.microblog.ui.MicroBlogDetailFragment;

import app.chat.helper.AppHelper;

public class OriginContentClickListener implements View.OnClickListener {

    public final MicroBlogDetailFragment fragment;
    public final ListArticle article;

    public OriginContentClickListener(MicroBlogDetailFragment fragment, ListArticle article) {
        this.fragment = fragment;
        this.article = article;
    }

    @Override
    public void onClick(View v) {

        AppHelper.openArticle(fragment.getActivity(), article.originContent);

    }
}
