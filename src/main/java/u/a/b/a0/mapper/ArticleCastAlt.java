/*
 * Does the same cast as ArticleCast but is typed to return BaseData, so a ListArticle flows on
 * downstream as BaseData; one shared instance, since it keeps no state.
 */
package u.a.b.a0.mapper;

import com.fentedex.news.data.BaseData;
import com.fentedex.news.data.ListArticle;

import io.reactivex.functions.Function;

public final class ArticleCastAlt
        implements Function<Object, BaseData> {
    public static final ArticleCastAlt instance = new ArticleCastAlt();

    private ArticleCastAlt() {
    }

    @Override
    public final BaseData apply(Object t) {
        return (ListArticle) t;
    }
}
