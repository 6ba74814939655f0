package app.news.core.search.support;

import androidx.annotation.NonNull;

import app.feed.ArticleListPresenter;
import app.feed.FeedView;

/**
 * Feed presenter of a post or news search result tab.
 */
public class SearchResultPresenter extends ArticleListPresenter<SearchResultModel> {
    public final int newsListType;

    public SearchResultPresenter(@NonNull FeedView view, String query, int newsListType) {
        super(view, new SearchResultModel(query, newsListType), newsListType == 1 ? "search_news" : "search_post");
        this.newsListType = newsListType;
    }

    @Override
    public boolean showHeadline() {
        return false;
    }

    @Override
    public String getRefer() {
        return newsListType == 1 ? "search_news" : "search_post";
    }
}
