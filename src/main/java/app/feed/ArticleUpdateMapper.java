package app.feed;

import com.fentedex.news.data.ListArticle;

import io.reactivex.functions.Function;

/**
 * Stateless singleton; runs ArticleListSource.prepareArticle and returns the same object it was
 * given.
 */
public final class ArticleUpdateMapper implements Function<ListArticle, ListArticle> {
    public static final ArticleUpdateMapper INSTANCE;

    private ArticleUpdateMapper() {
    }

    @Override
    public final ListArticle apply(ListArticle listArticle) {
        ListArticle t = listArticle;
        ArticleListSource.prepareArticle(t);
        return t;
    }

    static {
        INSTANCE = new ArticleUpdateMapper();
    }
}
