package app.feed;

import com.fentedex.news.data.ListArticle;

import io.reactivex.functions.Function;

/**
 * Shared stateless mapper. It applies markHeadlineStyle to each article and returns the same
 * instance.
 */
public final class ArticleDecorMapper implements Function<ListArticle, ListArticle> {
    public static final ArticleDecorMapper INSTANCE = new ArticleDecorMapper();

    private ArticleDecorMapper() {
    }

    @Override
    public final ListArticle apply(ListArticle listArticle) throws Exception {
        HeadlineRepositoryImpl.markHeadlineStyle(listArticle);
        return listArticle;
    }
}
