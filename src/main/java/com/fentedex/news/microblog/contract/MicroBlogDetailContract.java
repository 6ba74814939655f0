package com.fentedex.news.microblog.contract;

import com.fentedex.common.data.BaseResponse;
import com.fentedex.common.mvpbase.BaseModel;
import com.fentedex.common.mvpbase.BasePresenter;
import com.fentedex.news.data.ListArticle;

import app.microblog.view.MicroBlogDetailView;
import io.reactivex.Observable;

public interface MicroBlogDetailContract {

    /**
     * @desc : mvp
     */
    interface Model extends BaseModel {

        /**
         * 获取微博详情信息
         */
        Observable<BaseResponse<ListArticle>> getMicroBlogDetail(String articleId);
    }

    /**
     * @desc : mvp
     */
    abstract class Presenter extends BasePresenter<Model, MicroBlogDetailView> {
    }
}
