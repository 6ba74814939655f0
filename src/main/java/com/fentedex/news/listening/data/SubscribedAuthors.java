/*
 * Holds the subscribed authors shown as a type 2 listening row, with a tip flag computed from news
 * preferences when the object is created.
 */
package com.fentedex.news.listening.data;

import com.fentedex.common.data.FollowLabelData;
import com.fentedex.news.data.BaseData;

import java.util.List;

import app.util.CachePrefs;

public class SubscribedAuthors extends BaseData {

    public boolean showTip = !CachePrefs.getNewsPrefs().getBoolean("sp_key_listen_home_subscribed_tip_showed", false);

    public List<FollowLabelData> followLabelDataList;

    @Override
    public int getType() {
        return 2;
    }
}
