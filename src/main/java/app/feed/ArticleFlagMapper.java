package app.feed;

import com.fentedex.news.data.ListArticle;

import y.b.f0.n;

/**
 * Shared stateless mapper. It runs passThrough on each article and returns the same instance.
 */
public final class ArticleFlagMapper implements n<ListArticle, ListArticle> {
    public static final ArticleFlagMapper INSTANCE = new ArticleFlagMapper();

    private ArticleFlagMapper() {
    }

    @Override
    public final ListArticle apply(ListArticle listArticle) throws Exception {
        HeadlineRepositoryImpl.passThrough(listArticle);
        return listArticle;
    }
}
