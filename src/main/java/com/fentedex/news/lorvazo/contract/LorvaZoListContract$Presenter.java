package com.fentedex.news.lorvazo.contract;

import com.fentedex.common.mvpbase.BasePresenter;
import com.fentedex.news.data.ListArticle;

import app.lorvazo.view.LorvaZoListView;

/**
 * Adds item count and lookup by position to the base list presenter.
 */
public abstract class LorvaZoListContract$Presenter extends BasePresenter<LorvaZoListContract$Model, LorvaZoListView> {
    public abstract int getItemCount();
    public abstract ListArticle getItem(int position);
}
