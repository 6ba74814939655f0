/*
 * Holds the article shown on a detail screen in a public field.
 */
package com.fentedex.news.lorvazo.presenter;

import com.fentedex.news.data.ListArticle;
import com.fentedex.news.lorvazo.contract.LorvaZoContract;

public class LorvaZoPresenter extends LorvaZoContract.Presenter {

    public ListArticle article;
}
