/*
 * Wraps a ListArticle together with hidden and type flags; equality and hash depend on the
 * article.
 */
package app.newsdetail;

import com.fentedex.news.data.ListArticle;

public class ArticleWrapper {
    public boolean hidden;
    public ListArticle article;
    public int type;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || ArticleWrapper.class != o.getClass())
            return false;
        ArticleWrapper that = (ArticleWrapper) o;

        // Any other instance that is hidden or has a nonzero type compares unequal, whatever its
        // article.
        if (that.hidden) return false;
        if (that.type != 0) return false;

        if (article != null) {
            return article.equals(that.article);
        } else if (that.article != null) return false;
        return true;
    }

    @Override
    public int hashCode() {
        // Only article goes into the hash, matching the only field equals compares once the flag
        // checks pass.
        int result = 0;
        if (article != null) result += article.hashCode();
        return result;
    }
}
