package com.fentedex.news.vote.contract;

import com.fentedex.common.mvpbase.BaseModel;
import com.fentedex.common.mvpbase.BasePresenter;

import app.base.news.vote.view.VoteView;

public interface VoteContract {

    /**
     * Has no members. It only fixes the model type used by VoteContract.Presenter.
     */
    interface Model extends BaseModel {
    }

    /**
     * Binds VoteContract.Model to VoteView and declares no methods of its own.
     */
    abstract class Presenter extends BasePresenter<Model, VoteView> {
    }
}
