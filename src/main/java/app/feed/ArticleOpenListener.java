/*
 * Extends the feed list view contract with one callback for opening an article.
 */
package app.feed;

import com.fentedex.news.data.ListArticle;

public interface ArticleOpenListener extends ArticleListView {

    void onOpenArticle(ListArticle article);
}
