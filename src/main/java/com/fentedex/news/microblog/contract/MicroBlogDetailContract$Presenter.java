package com.fentedex.news.microblog.contract;

import com.fentedex.common.mvpbase.BasePresenter;

import app.microblog.view.MicroBlogDetailView;

/**
 * @desc : mvp
 */
public abstract class MicroBlogDetailContract$Presenter extends BasePresenter<MicroBlogDetailContract$Model, MicroBlogDetailView> {
}
