package com.fentedex.news.synolor.data;

import com.fentedex.news.data.BaseData;

/**
 * Feed row (type -17) closing a special coverage group that has more articles; it opens the
 * group's own list.
 */
public class ReadMoreData extends BaseData {
    public final String synoLorId;
    public final SynoLorGroup group;

    public ReadMoreData(String synoLorId, SynoLorGroup group) {
        this.synoLorId = synoLorId;
        this.group = group;
    }

    public String getSynoLorId() {
        return synoLorId;
    }

    public SynoLorGroup getGroup() {
        return group;
    }

    @Override
    public String getId() {
        return group == null || group.subtitleId == null ? "" : group.subtitleId;
    }

    @Override
    public int getType() {
        return -17;
    }
}
