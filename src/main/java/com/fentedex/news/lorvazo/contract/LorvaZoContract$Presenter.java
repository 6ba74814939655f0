package com.fentedex.news.lorvazo.contract;

import com.fentedex.common.mvpbase.BasePresenter;

import app.lorvazo.view.LorvaZoDetailView;

/**
 * Ties the live detail model to LorvaZoDetailView and declares nothing else.
 */
public abstract class LorvaZoContract$Presenter extends BasePresenter<LorvaZoContract$Model, LorvaZoDetailView> {

}
