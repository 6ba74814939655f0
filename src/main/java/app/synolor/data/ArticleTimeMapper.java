/*
 * RxJava mapper that gives an article lacking a post time the current time, via
 * SynoLorRepository.fillPostTime, and passes the same object on.
 */
package app.synolor.data;

import com.fentedex.news.data.ListArticle;

import io.reactivex.functions.Function;

public final class ArticleTimeMapper implements Function<ListArticle, ListArticle> {
    public static final ArticleTimeMapper INSTANCE = new ArticleTimeMapper();

    private ArticleTimeMapper() {
    }

    @Override
    public ListArticle apply(ListArticle listArticle) throws Exception {
        SynoLorRepository.fillPostTime(listArticle);
        return listArticle;
    }
}
