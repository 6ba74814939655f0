package com.fentedex.news.lorvazo.contract;

import com.fentedex.common.data.BaseResponse;
import com.fentedex.common.mvpbase.BaseModel;
import com.fentedex.news.data.ListArticle;
import com.fentedex.common.mvpbase.BasePresenter;

import java.util.List;

import io.reactivex.Observable;

import app.lorvazo.view.LorvaZoListView;

public interface LorvaZoListContract {

    interface Model extends BaseModel {
        /**
         * Fetches a page of live items. The token and both sizes are passed on as given.
         */
        Observable<BaseResponse<List<ListArticle>>> getLiveList(String liveId, String pageToken, int pageSize, int pageSizeParam);
    }

    /**
     * Adds item count and lookup by position to the base list presenter.
     */
    abstract class Presenter extends BasePresenter<Model, LorvaZoListView> {
        public abstract int getItemCount();
        public abstract ListArticle getItem(int position);
    }
}
