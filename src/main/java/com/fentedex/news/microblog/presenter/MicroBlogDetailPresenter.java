package com.fentedex.news.microblog.presenter;

import com.fentedex.news.microblog.contract.MicroBlogDetailContract;

/**
 * @desc : mvp
 */
public class MicroBlogDetailPresenter extends MicroBlogDetailContract.Presenter {
}
