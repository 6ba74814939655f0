/*
 * Fetches the detail of one micro-post: it gets an ApiService from ApiClient, calls
 * getMicroBlogDetail with the given id, and returns that Observable after passing it through
 * NewsUtils.applyIoMainSchedulers.
 */
package com.fentedex.news.microblog.model;

import com.fentedex.common.data.BaseResponse;
import com.fentedex.news.data.ListArticle;
import com.fentedex.news.microblog.contract.MicroBlogDetailContract;
import com.fentedex.news.network.ApiService;

import net.jalvovia.ApiClient;
import app.identity.NewsUtils;

import io.reactivex.Observable;

/**
 * @desc : mvp
 */
public class MicroBlogDetailModel implements MicroBlogDetailContract.Model{

    /**
     * 获取微头条详情
     * @param articleId 微头条id
     * @return 微头条详情数据
     */
    @Override
    public Observable<BaseResponse<ListArticle>> getMicroBlogDetail(String articleId) {
        // createApi is called on every request, and this model holds no fields of its own.
        return ApiClient
                .createApi(ApiService.class)
                .getMicroBlogDetail(articleId)
                .compose(NewsUtils::applyIoMainSchedulers);
    }
}
