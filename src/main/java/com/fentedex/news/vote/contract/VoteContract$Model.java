package com.fentedex.news.vote.contract;

import com.fentedex.common.mvpbase.BaseModel;

/**
 * Has no members. It only fixes the model type used by VoteContract$Presenter.
 */
public interface VoteContract$Model extends BaseModel {
    }
