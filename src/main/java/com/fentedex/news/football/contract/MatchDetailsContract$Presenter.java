package com.fentedex.news.football.contract;

import com.fentedex.common.mvpbase.BasePresenter;

import football.view.MatchView;

/**
 * Ties MatchDetailsContract$Model to a MatchView; the behaviour lives in subclasses.
 */
public abstract class MatchDetailsContract$Presenter extends BasePresenter<MatchDetailsContract$Model, MatchView> {

    public abstract void initData(String matchId);
}
