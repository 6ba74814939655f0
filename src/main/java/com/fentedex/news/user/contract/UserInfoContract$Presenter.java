package com.fentedex.news.user.contract;

import com.fentedex.common.mvpbase.BasePresenter;

import app.user.view.UserInfoView;

/**
 * Ties the user info model to UserInfoView; UserInfoPresenter supplies the behaviour.
 */
public abstract class UserInfoContract$Presenter extends BasePresenter<UserInfoContract$Model, UserInfoView> {
}
