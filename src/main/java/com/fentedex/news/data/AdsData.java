package com.fentedex.news.data;

import java.util.List;

/**
 * Answer of the ad request: one entry per ad spot asked for.
 */
public class AdsData {
    public List<AdSpots> adSpots;
}
