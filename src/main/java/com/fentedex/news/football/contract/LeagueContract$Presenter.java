package com.fentedex.news.football.contract;

import com.fentedex.common.mvpbase.BasePresenter;

import football.view.FollowView;

/**
 * Ties LeagueContract$Model to a FollowView; the behaviour lives in subclasses.
 */
public abstract class LeagueContract$Presenter extends BasePresenter<LeagueContract$Model, FollowView> {

    public abstract void loadAuthorDetail(String followId);

    public abstract void loadFollowDetail(String followId);

    public abstract void loadFollowInfo();
}
