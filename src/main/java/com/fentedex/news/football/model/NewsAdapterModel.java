/*
 * Loads article feed pages for many list types, and a list of recommended follows. getData picks
 * an endpoint by newsListType and passes a cursor taken from lastId, or "first". It then checks
 * the business code, converts and casts every article, and delivers the whole page to the
 * DataCallback while advancing lastId. The two-id constructor sets up type 0 for a match's home
 * and away sides; the other constructors take a channel or author id and, for type 5, a subtitle
 * id. getFollowRecommendList reports only responses with business code 10000.
 */
package com.fentedex.news.football.model;

import android.annotation.SuppressLint;

import com.fentedex.common.data.BaseResponse;
import com.fentedex.common.data.FollowLabelData;
import com.fentedex.news.adapter.holder.FollowRecommendListData;
import com.fentedex.news.data.BaseData;
import com.fentedex.news.data.HeadlineBean;
import com.fentedex.news.data.ListArticle;
import com.fentedex.news.football.net.FootballApiService;
import com.fentedex.news.network.ApiService;
import com.fentedex.news.synolor.data.SynoLorGroup;

import java.util.Collections;
import java.util.List;

import net.jalvovia.ApiClient;
import app.identity.NewsUtils;
import u.a.b.a0.mapper.ArticleCastAndPrepare;
import app.feed.ArticleLocalSource;
import app.feed.DataCallback;
import app.feed.item.ArticleConverter;
import u.a.b.a0.mapper.ArticleCastAlt;

import io.reactivex.disposables.Disposable;
import io.reactivex.Observable;
import io.reactivex.Observer;

public class NewsAdapterModel implements ArticleLocalSource {

    public ApiService mApiService = ApiClient.createApi(ApiService.class);

    public String mChannelId; //分类id 或者作者id
    public String mSubtitleId; //话题id
    public String lastId = null;
    public int newsListType;
    /**
     * Size of the last successful page; it is set even when that is 0.
     */
    public int updateCnt;

    //足球详情
    public String awayFollowId;
    public String homeFollowId;

    public boolean isAuthorBelongs;

    /**
     * Used for match news: the channel id is empty, the type is 0 and isAuthorBelongs stays false.
     */
    public NewsAdapterModel(String homeFollowId, String awayFollowId) {
        mChannelId = "";
        this.homeFollowId = homeFollowId;
        this.awayFollowId = awayFollowId;
        this.newsListType = 0;
    }

    public NewsAdapterModel(String mChannelId, int newsListType) {
        this.mChannelId = mChannelId;
        this.newsListType = newsListType;
        // True only for type 1.
        isAuthorBelongs = (newsListType == 1);
    }

    public NewsAdapterModel(String mChannelId, String mSubtitleId, int newsListType) {
        this.mChannelId = mChannelId;
        this.mSubtitleId = mSubtitleId;
        this.newsListType = newsListType;
        isAuthorBelongs = (newsListType == 1);
    }

    @SuppressLint("CheckResult")
    @Override
    public void getData(boolean isRefresh, DataCallback<List<BaseData>> changeListener) {
        // The cursor sent: "first" on refresh or before any page has loaded, otherwise the id of
        // the last item received.
        String id = lastId;
        if (isRefresh || id == null) {
            id = "first";
        }
        // The page size follows lastId, not isRefresh: 50 before the first load and 10 afterwards,
        // so a refresh after earlier pages sends "first" with size 10.
        int pageSize = lastId == null ? 50 : 10;
        Observable<BaseResponse<List<ListArticle>>> articles = null;
        switch (newsListType) {
            case 0:
                //足球资讯----详情相关新闻
                articles = ApiClient.createApi(FootballApiService.class).matchArticles(homeFollowId, awayFollowId, id, pageSize);
                break;
            case 1:
                //作者文章
                articles = mApiService.getAuthorContents(mChannelId, id, pageSize);
                break;
            case 3:
                //话题
                articles = mApiService.getTopicHot(mChannelId, id, 50);
                break;
            case 4:
                //话题
                articles = mApiService.getTopicLatest(mChannelId, id, pageSize);
                break;
            case 8:
                // A load-more before any page has loaded reports failure with a null error and
                // sends no request; a refresh or a later page fetches 50 items.
                if (!isRefresh && "first".equals(id)) {
                    changeListener.onFailure(null);
                    return;
                }
                articles = mApiService.getUserContents(mChannelId, id, 50);
                break;
            case 9:
                //最热
                articles = mApiService.getTribeHot(mChannelId);
                break;
            case 10:
                //最新
                articles = mApiService.getTribeLatest(mChannelId, id);
                break;
            case 11:
                //地区
                articles = mApiService.getLocationArticle(mChannelId, id, pageSize);
                break;
            case 5:
                //话题 专题
                articles = mApiService.getSubtitleArticle(mChannelId, mSubtitleId, id, 10)
                        .map(synoLorGroupBaseResponse -> {
                            if (synoLorGroupBaseResponse != null) {
                                BaseResponse<List<ListArticle>> listBaseResponse = new BaseResponse<>();
                                listBaseResponse.bizCode = synoLorGroupBaseResponse.bizCode;
                                listBaseResponse.message = synoLorGroupBaseResponse.message;
                                SynoLorGroup group = synoLorGroupBaseResponse.data;
                                if (group != null) {
                                    listBaseResponse.data = group.articles;
                                }
                                return listBaseResponse;
                            }
                            return null;
                        });
                break;
            default:
                //默认关注
                articles = mApiService.getFollowArticle(mChannelId, id, pageSize);
                break;
        }
        if (articles == null) {
            return;
        }

        articles
                .compose(NewsUtils::applyIoMainSchedulers)
                .doOnNext(response -> {
                    // Codes other than 10000 become an error that reaches the subscribe callback's
                    // error argument.
                    if (response.bizCode != 10000) {
                        throw new RuntimeException("code err");
                    }
                })
                .flatMap(response -> Observable.fromIterable(response.data))
                .map(new ArticleConverter())
                .map(ArticleCastAndPrepare.instance)
                .map(article -> {
                    // For type 5, the special coverage data is cleared from every article before
                    // the final cast.
                    if (5 == newsListType) {
                        article.specialCoverageVO = null;
                    }
                    return article;
                })
                .map(ArticleCastAlt.instance)
                .toList()
                .subscribe((list, error) -> {
                    // A failed request ends here without touching lastId or updateCnt.
                    if (error != null) {
                        changeListener.onFailure(error);
                        return;
                    }
                    updateCnt = list.size();
                    // An empty page leaves lastId unchanged, so the next load-more sends the same
                    // cursor again.
                    if (updateCnt > 0) {
                        lastId = list.get(updateCnt - 1).getId();
                    }
                    changeListener.onGetData(list);
                });
    }

    @Override
    public List<ListArticle> getCachedArticles() {
        // An immutable empty list; nothing is cached.
        return Collections.emptyList();
    }

    public void getFollowRecommendList(DataCallback<FollowRecommendListData> changeListener) {
        mApiService.recommendFollows(2, 6, mChannelId)
                .compose(NewsUtils::applyIoMainSchedulers)
                .subscribe(new Observer<BaseResponse<List<FollowLabelData>>>() {

                    @Override
                    public void onError(Throwable e) {
                        changeListener.onFailure(e);
                    }

                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BaseResponse<List<FollowLabelData>> labelData) {
                        // Responses with another code are dropped without calling changeListener;
                        // request errors still go to onFailure.
                        if (labelData.bizCode == 10000) {
                            FollowRecommendListData data = new FollowRecommendListData("mix", mChannelId);
                            data.followLabels = labelData.data;
                            changeListener.onGetData(data);
                        }
                    }
                });
    }

    /**
     * Only type 6000 articles change: postTime is copied from voteVO, and the same instance is
     * returned, mutated in place.
     */
    public static ListArticle applyVotePostTime(ListArticle article) throws Exception {
        if (article.getType() == 6000) {
            article.postTime = article.voteVO.getPostTime();
        }
        return article;
    }

    /**
     * Empty; the callback is never called.
     */
    @Override
    public void getHeadlineList(String categoryId, int position, String channelId, DataCallback<HeadlineBean> changeListener) {

    }

    /**
     * Also empty; the callback is never called.
     */
    @Override
    public void getRecommendArticleList(String categoryId, DataCallback<List<ListArticle>> changeListener) {

    }
}
