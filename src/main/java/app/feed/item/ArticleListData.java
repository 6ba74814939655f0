/*
 * Feed row carrying a page of articles and whether more can load; row type -6.
 */
package app.feed.item;

import com.fentedex.news.data.BaseData;
import com.fentedex.news.data.ListArticle;

import java.util.List;

public class ArticleListData extends BaseData {
    public boolean hasMore;
    public List<ListArticle> articles;

    @Override
    public int getType() {
        return -6;
    }
}
