package com.fentedex.news.lorvazo.contract;

import com.fentedex.common.data.BaseResponse;
import com.fentedex.common.mvpbase.BaseModel;
import com.fentedex.news.data.ListArticle;
import com.fentedex.common.mvpbase.BasePresenter;

import io.reactivex.Observable;

import app.lorvazo.view.LorvaZoDetailView;

public interface LorvaZoContract {

    /**
     * Live detail model. The response wraps a single ListArticle.
     */
    interface Model extends BaseModel {
        Observable<BaseResponse<ListArticle>> getLiveDetails2(String liveId);
    }

    /**
     * Ties the live detail model to LorvaZoDetailView and declares nothing else.
     */
    abstract class Presenter extends BasePresenter<Model, LorvaZoDetailView> {

    }
}
