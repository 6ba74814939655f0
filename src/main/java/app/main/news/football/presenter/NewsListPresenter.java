package app.main.news.football.presenter;

import androidx.annotation.NonNull;

import com.fentedex.news.data.ListArticle;
import com.fentedex.news.football.model.NewsAdapterModel;

import app.feed.ArticleListPresenter;
import app.feed.ArticleOpenListener;
import app.feed.FeedView;

/**
 * Feed presenter of NewsListFragment, backed by NewsAdapterModel: the match news (home and away
 * follow ids), a subtitle list (type 5) or a follow id list of the given type. An article posted
 * meanwhile (ListArticleEvent) is put at the top of the list.
 */
public class NewsListPresenter extends ArticleListPresenter<NewsAdapterModel> implements ArticleOpenListener {

    public NewsListPresenter(@NonNull FeedView view, String homeFollowId, String awayFollowId) {
        super(view, new NewsAdapterModel(homeFollowId, awayFollowId), "");
    }

    public NewsListPresenter(@NonNull FeedView view, String followId, String subtitleId, int newsListType) {
        super(view, new NewsAdapterModel(followId, subtitleId, newsListType), followId == null ? "" : followId);
    }

    public NewsListPresenter(@NonNull FeedView view, String followId, int newsListType) {
        super(view, new NewsAdapterModel(followId, newsListType), followId == null ? "" : followId);
    }

    @Override
    public void onOpenArticle(ListArticle article) {
        if (article == null || listArticles.contains(article)) {
            return;
        }
        listArticles.add(0, article);
        notifyDataChange();
    }
}
