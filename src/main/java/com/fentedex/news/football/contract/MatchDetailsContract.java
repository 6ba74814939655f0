package com.fentedex.news.football.contract;

import com.fentedex.common.mvpbase.BaseModel;
import com.fentedex.common.mvpbase.BasePresenter;

import football.view.MatchView;

public interface MatchDetailsContract {

    /**
     * Data side of MatchDetailsContract.Presenter. The presenter fetches the match itself, so no
     * calls are declared.
     */
    interface Model extends BaseModel {
    }

    /**
     * Ties MatchDetailsContract.Model to a MatchView; the behaviour lives in subclasses.
     */
    abstract class Presenter extends BasePresenter<Model, MatchView> {

        public abstract void initData(String matchId);
    }
}
