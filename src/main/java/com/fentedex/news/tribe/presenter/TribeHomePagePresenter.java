/*
 * Holds the tribe home page data and fame info assigned to its public fields, and exposes the
 * TribeInfo inside the page data.
 */
package com.fentedex.news.tribe.presenter;

import com.fentedex.news.tribe.contract.TribeHomePageContract;
import com.fentedex.news.tribe.data.TribeFameInfo;
import com.fentedex.news.tribe.data.TribeHomePageData;
import com.fentedex.news.tribe.data.TribeInfo;

public class TribeHomePagePresenter extends TribeHomePageContract.Presenter {
    public TribeHomePageData pageData;

    public TribeFameInfo fameInfo;

    /**
     * Returns null while pageData has not been set, so callers must handle a missing tribe.
     */
    public TribeInfo getTribeInfo() {
        TribeHomePageData tribeHomePageData = this.pageData;
        if (tribeHomePageData != null) {
            return tribeHomePageData.info;
        }
        return null;
    }
}
