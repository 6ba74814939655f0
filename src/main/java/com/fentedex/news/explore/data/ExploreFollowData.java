package com.fentedex.news.explore.data;

import com.fentedex.common.data.FollowLabelData;
import com.fentedex.news.data.BaseData;

import java.util.Objects;

/**
 * A followable label (type 4) on the explore page. Equal when the wrapped labels are equal.
 */
public class ExploreFollowData extends BaseData {
    public final FollowLabelData data;

    public ExploreFollowData(FollowLabelData data) {
        this.data = data;
    }

    public FollowLabelData getData() {
        return data;
    }

    @Override
    public String getId() {
        return data == null || data.id == null ? "" : data.id;
    }

    @Override
    public int getType() {
        return 4;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof ExploreFollowData)) {
            return false;
        }
        return Objects.equals(data, ((ExploreFollowData) o).data);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(data);
    }
}
