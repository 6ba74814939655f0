package com.fentedex.news.tribe.contract;

import com.fentedex.common.mvpbase.BasePresenter;

import app.tribe.view.TribeHomeView;

/**
 * Ties the home page model to a TribeHomeView and adds no members of its own.
 */
public abstract class TribeHomePageContract$Presenter extends BasePresenter<TribeHomePageContract$Model, TribeHomeView> {
}
