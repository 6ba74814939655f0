/*
 * RxJava mapping step that casts each item to ListArticle and passes it to
 * NewsAdapterModel.applyVotePostTime before returning that same object. An input of the wrong type
 * throws ClassCastException before the helper is reached.
 */
package u.a.b.a0.mapper;

import com.fentedex.news.data.ListArticle;
import com.fentedex.news.football.model.NewsAdapterModel;

import io.reactivex.functions.Function;

public final class ArticleCastAndPrepare
        implements Function<Object, ListArticle> {
    public static final ArticleCastAndPrepare instance = new ArticleCastAndPrepare();

    private ArticleCastAndPrepare() {
    }

    @Override
    public final ListArticle apply(Object t)
            throws Exception {
        ListArticle listArticle;
        listArticle = (ListArticle) t;
        NewsAdapterModel.applyVotePostTime(listArticle);
        return listArticle;
    }
}
