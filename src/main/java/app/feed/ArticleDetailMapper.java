/*
 * RxJava map step that applies the headline display style to each ListArticle through
 * HeadlineRepositoryImpl.markHeadlineStyle, then passes that same instance down the stream.
 */
package app.feed;

import com.fentedex.news.data.ListArticle;

import io.reactivex.functions.Function;

/**
 * Stateless singleton; runs HeadlineRepositoryImpl.markHeadlineStyle and returns the same object it was
 * given.
 */
public final class ArticleDetailMapper implements Function<ListArticle, ListArticle> {
    public static final ArticleDetailMapper INSTANCE;

    static {
        INSTANCE = new ArticleDetailMapper();
    }

    private ArticleDetailMapper() {
    }

    @Override
    public final ListArticle apply(ListArticle listArticle) throws Exception {
        ListArticle data = listArticle;
        // Nothing new is built, so whatever markHeadlineStyle sets on the article is seen by every
        // holder of this object.
        HeadlineRepositoryImpl.markHeadlineStyle(data);
        return data;
    }
}
