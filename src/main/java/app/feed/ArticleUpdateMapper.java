/*
 * RxJava map step that runs ArticleConverter over each ListArticle and passes the same instance
 * on. INSTANCE is the shared stateless singleton.
 */
package app.feed;

import com.fentedex.news.data.ListArticle;

import app.feed.item.ArticleConverter;

import io.reactivex.functions.Function;

/**
 * Stateless singleton; runs ArticleConverter.convert and returns the same object it was
 * given.
 */
public final class ArticleUpdateMapper implements Function<ListArticle, ListArticle> {
    public static final ArticleUpdateMapper INSTANCE;

    private ArticleUpdateMapper() {
    }

    @Override
    public final ListArticle apply(ListArticle listArticle) {
        ListArticle t = listArticle;
        // A fresh converter is built for every item, and any value convert returns is not used.
        new ArticleConverter().convert(t);
        return t;
    }

    static {
        INSTANCE = new ArticleUpdateMapper();
    }
}
