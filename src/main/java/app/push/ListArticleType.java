/*
 * Gson type token whose getType yields ListArticle for JSON parsing.
 */
package app.push;

import com.fentedex.news.data.ListArticle;
import com.google.gson.reflect.TypeToken;

public class ListArticleType extends TypeToken<ListArticle> {
}
