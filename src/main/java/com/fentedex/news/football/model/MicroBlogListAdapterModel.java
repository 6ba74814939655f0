/*
 * Supplies micro-blog list pages and a comment preview for one article to the feed layer. getData
 * chooses a request by newsListType: 0 gets a recommended list keyed by id, and 1 gets an author's
 * list paged by mLastId. It converts each returned ListArticle into BaseData and hands the whole
 * page to the callback. getComments loads the post for the article's topic and wraps up to two
 * comments and the comment count into a CommentsGroupData. The headline and recommended-article
 * methods are empty, and the cache method returns an empty list.
 */
package com.fentedex.news.football.model;

import android.annotation.SuppressLint;

import com.fentedex.common.data.BaseResponse;
import com.fentedex.news.data.BaseData;
import com.fentedex.news.data.Comment;
import com.fentedex.news.data.HeadlineBean;
import com.fentedex.news.data.ListArticle;
import com.fentedex.news.network.ApiService;
import com.fentedex.news.video.data.CommentsGroupData;

import java.util.Collections;
import java.util.List;

import net.jalvovia.ApiClient;
import app.identity.NewsUtils;
import app.feed.CommentSource;
import app.feed.DataCallback;
import app.feed.item.ArticleConverter;
import u.a.b.a0.mapper.ArticleCast;

import io.reactivex.disposables.Disposable;
import io.reactivex.Observable;
import io.reactivex.SingleObserver;

public class MicroBlogListAdapterModel implements CommentSource {

    /**
     * The article whose topic getComments looks up; it is also set as the group's circle.
     */
    public ListArticle article;
    public boolean isAuthorBelongs;
    /**
     * Passed as the channel id for type 0 and as the author id for type 1.
     */
    public String id;
    public int newsListType;
    /**
     * Paging cursor: null means the first page; after each non-empty page it holds the id of that
     * page's last item.
     */
    public String mLastId = null;

    public MicroBlogListAdapterModel(String id, int newsListType, ListArticle article) {
        this.id = id;
        this.article = article;
        this.newsListType = newsListType;
        // True only for type 1.
        isAuthorBelongs = (newsListType == 1);
    }



    /**
     * Does nothing and never calls the callback.
     */
    @Override
    public void getHeadlineList(String categoryId, int position, String channelId, DataCallback<HeadlineBean> changeListener) {

    }


    @SuppressLint("CheckResult")
    @Override
    public void getComments(DataCallback<BaseData> callback) {
        ApiService apiService = ApiClient.createApi(ApiService.class);
        String orderField = null;
        String direction = null;
        String contentType = "3";
        // Errors from the request reach callback.onFailure; a success builds one group for this
        // model's article.
        apiService.postInfo(article.topicId, orderField, direction, contentType).compose(NewsUtils::applyIoMainSchedulers)
                .subscribe(
                        infoResponse -> {
                            List<Comment> commentList = infoResponse.post.comments;
                            CommentsGroupData data = new CommentsGroupData();
                            data.circle = article;
                            data.setArticleId(article.getId());
                            data.setTopicId(article.topicId);
                            if (commentList != null) {
                                // Only the first two comments are kept, e.g. five comments give a
                                // two-item view of the original list; a null list leaves the
                                // group's comments unset.
                                if (commentList.size() > 2) {
                                    commentList = commentList.subList(0, 2);
                                }
                                data.setCommentsList(commentList);
                            }
                            // Empty, null or non-numeric text leaves the count unset.
                            data.setCommentNum(NewsUtils.parseIntOrDefault(infoResponse.post.commentCount, data.getCommentNum()));
                            callback.onGetData(data);
                        }, callback::onFailure);
    }

    /**
     * Empty; the callback is never called.
     */
    @Override
    public void getRecommendArticleList(String categoryId, DataCallback<List<ListArticle>> callback) {
    }

    /**
     * Returns the raw request; getData adds scheduling and the business-code check.
     */
    public Observable<BaseResponse<List<ListArticle>>> loadAuthorList(String id, String lastId, int pageSize) {
        return ApiClient.createApi(ApiService.class).getAuthorMicroBlog(id, lastId, pageSize);
    }
    public Observable<BaseResponse<List<ListArticle>>> loadRecommendList(String channelId) {
        return ApiClient.createApi(ApiService.class).getRecommendMicroBlog(channelId);
    }

    @SuppressLint("CheckResult")
    @Override
    public void getData(boolean isRefresh, DataCallback<List<BaseData>> changeListener) {
        // A refresh drops the cursor so the author list restarts from the first page.
        if (isRefresh) {
            mLastId = null;
        }
        // 20 items for the first page and 5 for later ones, e.g. after a page ending in item "x"
        // the next call sends lastId "x" with size 5.
        int pageSize = mLastId == null ? 20 : 5;
        Observable<BaseResponse<List<ListArticle>>> articles = null;
        switch (newsListType) {
            case 0:
                articles = loadRecommendList(id);
                break;
            case 1:
                articles = loadAuthorList(id, mLastId, pageSize);
                break;
        }
        // Any newsListType other than 0 or 1 leaves articles null and returns without calling
        // changeListener.
        if (articles == null) {
            return;
        }

        articles
                .compose(NewsUtils::applyIoMainSchedulers)
                .doOnNext(response -> {
                    // A business code other than 10000 becomes an error and ends in onError.
                    if (response.bizCode != 10000) {
                        throw new RuntimeException("code err");
                    }
                })
                .flatMap(response -> Observable.fromIterable(response.data))
                .map(new ArticleConverter())
                .map(ArticleCast.instance)
                .toList()
                .subscribe(new SingleObserver<List<BaseData>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onSuccess(List<BaseData> articleList) {
                        // All items of the response arrive as one list; an empty page keeps the
                        // previous cursor. For type 0 the cursor is updated but never sent, since
                        // the recommend request takes only the id.
                        int size = articleList.size();
                        if (size > 0) {
                            mLastId = articleList.get(size - 1).getId();
                        }
                        changeListener.onGetData(articleList);
                    }

                    @Override
                    public void onError(Throwable e) {
                        changeListener.onFailure(e);
                    }
                });
    }



    @Override
    public List<ListArticle> getCachedArticles() {
        // An immutable empty list; nothing is cached.
        return Collections.emptyList();
    }
}
