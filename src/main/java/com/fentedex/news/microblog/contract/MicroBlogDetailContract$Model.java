package com.fentedex.news.microblog.contract;

import com.fentedex.common.data.BaseResponse;
import com.fentedex.common.mvpbase.BaseModel;
import com.fentedex.news.data.ListArticle;

import io.reactivex.Observable;

/**
 * @desc : mvp
 */
public interface MicroBlogDetailContract$Model extends BaseModel {

    /**
     * 获取微博详情信息
     */
    Observable<BaseResponse<ListArticle>> getMicroBlogDetail(String articleId);
}
