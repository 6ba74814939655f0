package com.fentedex.news.tribe.contract;

import com.fentedex.common.data.BaseResponse;
import com.fentedex.common.mvpbase.BaseModel;
import com.fentedex.common.mvpbase.BasePresenter;
import com.fentedex.news.tribe.data.TribeFameInfo;
import com.fentedex.news.tribe.data.TribeHomePageData;

import app.tribe.view.TribeHomeView;
import io.reactivex.Observable;

public interface TribeHomePageContract {

    /**
     * Data source for the tribe home page; both calls return a stream wrapping a BaseResponse.
     */
    interface Model extends BaseModel {
        Observable<BaseResponse<TribeFameInfo>> getTribeFameInfo(String tribeId);

        Observable<BaseResponse<TribeHomePageData>> getTribeInfo(String tribeId);
    }

    /**
     * Ties the home page model to a TribeHomeView and adds no members of its own.
     */
    abstract class Presenter extends BasePresenter<Model, TribeHomeView> {
    }
}
