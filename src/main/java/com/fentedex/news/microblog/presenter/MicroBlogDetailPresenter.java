package com.fentedex.news.microblog.presenter;

import com.fentedex.news.microblog.contract.MicroBlogDetailContract$Presenter;

/**
 * @desc : mvp
 */
public class MicroBlogDetailPresenter extends MicroBlogDetailContract$Presenter {
}
