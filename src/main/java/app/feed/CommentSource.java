/*
 * Adds an asynchronous comment fetch to the article repository contract.
 */
package app.feed;

import com.fentedex.news.data.BaseData;

public interface CommentSource extends ArticleRepository {

    void getComments(DataCallback<BaseData> callback);
}
