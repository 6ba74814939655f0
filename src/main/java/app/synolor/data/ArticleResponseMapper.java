/*
 * Stateless RxJava mapper that unwraps a response into its data article; its single shared
 * INSTANCE is used in SynoLorRepository's article request chain.
 */
package app.synolor.data;

import com.fentedex.common.data.BaseResponse;
import com.fentedex.news.data.ListArticle;

import io.reactivex.functions.Function;

public final class ArticleResponseMapper implements Function<BaseResponse<ListArticle>, ListArticle> {
    public static final ArticleResponseMapper INSTANCE = new ArticleResponseMapper();

    private ArticleResponseMapper() {
    }

    @Override
    public ListArticle apply(BaseResponse<ListArticle> listArticleBaseResponse) {
        return listArticleBaseResponse.data;
    }
}
