package com.fentedex.news.explore.contract;

import com.fentedex.common.mvpbase.BasePresenter;
import com.fentedex.news.data.BaseData;

import app.explore.view.ExploreView;

/**
 * Presenter contract that the explore adapter reads items from.
 */
public abstract class ExploreContract$Presenter extends BasePresenter<ExploreContract$Model, ExploreView> {

    /**
     * The result can be null. The adapter and holders accept that.
     */
    public abstract BaseData getItem(int position);
}
