package com.fentedex.news.vote.contract;

import com.fentedex.common.mvpbase.BasePresenter;

import app.base.news.vote.view.VoteView;

/**
 * Binds VoteContract$Model to VoteView and declares no methods of its own.
 */
public abstract class VoteContract$Presenter extends BasePresenter<VoteContract$Model, VoteView> {
}
