/*
 * Gson type token for deserializing a single ListArticle.
 */
package app.news.cache.keepalive;

import com.fentedex.news.data.ListArticle;
import com.google.gson.reflect.TypeToken;

public final class ListArticleType extends TypeToken<ListArticle> {

}
