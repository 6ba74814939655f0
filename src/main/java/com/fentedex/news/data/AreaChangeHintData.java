package com.fentedex.news.data;

/**
 * Feed row (type -15) warning that the selected area changed.
 */
public class AreaChangeHintData extends BaseData {
    @Override
    public int getType() {
        return -15;
    }
}
