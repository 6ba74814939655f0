package app.feed;

import com.fentedex.news.data.ListArticle;

import io.reactivex.functions.Function;

/**
 * Shared stateless mapper. It runs asBaseData on each article and returns the same instance.
 */
public final class ArticleFlagMapper implements Function<ListArticle, ListArticle> {
    public static final ArticleFlagMapper INSTANCE = new ArticleFlagMapper();

    private ArticleFlagMapper() {
    }

    @Override
    public final ListArticle apply(ListArticle listArticle) throws Exception {
        HeadlineRepositoryImpl.asBaseData(listArticle);
        return listArticle;
    }
}
