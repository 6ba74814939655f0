/*
 * Supplies the items of a topic list. getData first fetches the top article by articleId when none
 * was passed in, and then always continues with fetchTopicGroups. That method loads the topic's
 * subtitle groups and flattens them into one list: up to seven articles per group, each tagged
 * with the group's subtitle, plus a read-more item for groups that have more. When the top article
 * is known, it is removed from the group items and placed first. The headline, recommendation and
 * cache methods do nothing here.
 */
package app.synolor.data;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.fentedex.news.data.BaseData;
import com.fentedex.news.data.HeadlineBean;
import com.fentedex.news.data.ListArticle;
import com.fentedex.news.network.ApiService;
import com.fentedex.news.synolor.data.ReadMoreData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.jalvovia.ApiClient;
import app.identity.NewsUtils;
import app.feed.ArticleRepository;
import app.feed.DataCallback;
import app.feed.item.ArticleConverter;

import com.fentedex.news.synolor.data.SynoLorGroup;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

/**
 * 专题repository
 */

public class SynoLorRepository implements ArticleRepository {

    /**
     * topArticle is set by getData's article request and read by fetchTopicGroups' filter and
     * result, so it is state shared by both requests.
     */
    public String topicId;
    public String articleId;
    public ListArticle topArticle;
    public String fragmentName;


    public SynoLorRepository(String topicId, ListArticle topArticle, String articleId, String fragmentName) {
        this.topicId = topicId;
        this.topArticle = topArticle;
        this.articleId = articleId;
        this.fragmentName = fragmentName;
    }

    @Override
    public void getHeadlineList(String refer, int pageNo, String remark, DataCallback<HeadlineBean> callback) {
    }

    @Override
    public void getRecommendArticleList(String refer, DataCallback<List<ListArticle>> callback) {

    }

    @NonNull
    @Override
    public List<ListArticle> getCachedArticles() {
        return Collections.emptyList();
    }

    @Override
    public void getData(boolean isLoadMore, DataCallback<List<BaseData>> callback) {
        // The article request only decides the top article: both onError and onComplete go on to
        // fetchTopicGroups. A failed or rejected article load therefore still yields the group
        // list, just without a top item.
        if (topArticle == null && !TextUtils.isEmpty(articleId)) {
            ApiService service = ApiClient.createApi(ApiService.class);
            service.getListArticle(articleId)
                    .compose(NewsUtils::applyIoMainSchedulers)
                    .doOnNext(response -> {
                        // Any bizCode other than 10000 becomes an error and lands in onError.
                        if (response.bizCode != 10000) {
                            throw new RuntimeException("code err");
                        }
                    })
                    .map(ArticleResponseMapper.INSTANCE)
                    .map(new ArticleConverter())
                    .map(ArticleTimeMapper.INSTANCE)
                    .subscribe(new Observer<ListArticle>() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onNext(ListArticle listArticle) {
                            topArticle = listArticle;
                        }

                        @Override
                        public void onError(Throwable e) {
                            fetchTopicGroups(callback);
                        }

                        @Override
                        public void onComplete() {
                            fetchTopicGroups(callback);
                        }
                    });
        } else {
            fetchTopicGroups(callback);
        }
    }

    @SuppressLint("CheckResult")
    public final void fetchTopicGroups(DataCallback<List<BaseData>> callback) {

        ApiService service = ApiClient.createApi(ApiService.class);
        // type is "1" only for the HOT fragment name; every other name, including null, gets "2".
        String type = "SynoLorFragmentHOT".equals(fragmentName) ? "1" : "2";
        service.getSynoLorGroupData(topicId, type, null)
                .doOnNext(response -> {
                    if (response.bizCode != 10000) {
                        throw new RuntimeException("code err");
                    }
                })
                .flatMap(r -> Observable.fromIterable(r.data.subtitles))
                .concatMap(synoLorGroup -> {

                    // Copies the group's articles and keeps at most the first seven. For example,
                    // a group of 10 with hasMore contributes 7 articles and then one ReadMoreData.
                    Observable<BaseData> sourceChain = Observable.fromIterable(new ArrayList<BaseData>(synoLorGroup.articles)).take(7L);

                    Observable<BaseData> resultChain = sourceChain
                            .map(new SubtitleAssigner(synoLorGroup));

                    if (synoLorGroup.hasMore) {
                        ReadMoreData readMoreData = new ReadMoreData(topicId, synoLorGroup);
                        readMoreData.subTitle = synoLorGroup.subtitleName;
                        readMoreData.subtitleId = synoLorGroup.hashtagId;
                        resultChain = resultChain.concatWith(Observable.just(readMoreData));
                    }
                    return resultChain;
                })
                .map(BaseDataMapper.INSTANCE)
                .filter(d -> {
                    if (topArticle == null) {
                        return true;
                    }
                    return !(d instanceof ListArticle && topArticle.id.equals(((ListArticle) d).id));
                })
                .compose(NewsUtils::applyIoMainSchedulers)
                .toList()
                .subscribe(new SingleObserver<List<BaseData>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onSuccess(List<BaseData> baseData) {
                        // The top article is inserted at index 0 after filtering, so it appears
                        // once, at the head.
                        if (topArticle != null) {
                            baseData.add(0, topArticle);
                        }
                        callback.onGetData(baseData);
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (e != null) {
                            callback.onFailure(e);
                        }
                    }
                });

    }

    /**
     * Gives an article with postTime 0 the current time in milliseconds and keeps any other value;
     * returns the same object.
     */
    public static ListArticle fillPostTime(ListArticle listArticle) throws Exception {
        if (listArticle.postTime == 0) {
            listArticle.postTime = System.currentTimeMillis();
        }
        return listArticle;
    }

    /**
     * Prepares each ListArticle for display in place by clearing specialCoverageVO and running
     * ArticleConverter on it. Other BaseData kinds pass through unchanged.
     */
    public static BaseData prepareArticle(BaseData baseData) throws Exception {
        if (baseData instanceof ListArticle) {
            // vote items take their post time from voteVO before conversion
            ListArticle articleBean = (ListArticle) baseData;
            if (articleBean.getType() == 6000) {
                articleBean.postTime = articleBean.voteVO.getPostTime();
            }
            articleBean.specialCoverageVO = null;
            ArticleConverter converter = new ArticleConverter();
            converter.convert((ListArticle) baseData);
        }
        return baseData;
    }

    /**
     * Sets the group's subtitle name and hashtag id on the item in place and returns the same
     * object.
     */
    public static BaseData applySubtitle(SynoLorGroup group, BaseData baseData) throws Exception {
        baseData.subTitle = group.subtitleName;
        baseData.hashtagId = group.hashtagId;
        return baseData;
    }
}
