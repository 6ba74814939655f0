package com.fentedex.news.tribe.data;

import com.fentedex.news.data.BaseData;

import java.util.List;

/**
 * Feed card (type -23) with the user's tribes read back from the local table, and how many tribes
 * the user has in all.
 */
public class MyTribesInfo extends BaseData {
    public List<TribeInfo> tribes;
    public int totalTribes;

    /**
     * Number of tribes held here; 0 when there is no list.
     */
    public int getSize() {
        return tribes == null ? 0 : tribes.size();
    }

    @Override
    public int getType() {
        return -23;
    }
}
