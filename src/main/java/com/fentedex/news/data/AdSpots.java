package com.fentedex.news.data;

import java.util.List;

/**
 * The ads served for one ad spot.
 */
public class AdSpots {
    public String spotId;
    public List<Ads> ads;

    /**
     * Null when the spot has no ad.
     */
    public Ads getFirstAd() {
        return ads == null || ads.isEmpty() ? null : ads.get(0);
    }
}
