/*
 * Feed row for a section of follow labels, reporting row type -5000. LabelDataCallback fills it
 * with an add item followed by the loaded labels.
 */
package app.feed.item;

import com.fentedex.common.data.FollowLabelData;
import com.fentedex.news.data.BaseData;

import java.util.List;

public class LabelSectionData extends BaseData {
    public List<FollowLabelData> labels;

    @Override
    public boolean equals(Object obj) {
        // Equality depends only on the labels list, and two rows with null lists are equal.
        // hashCode follows the same rule.
        if (obj == null || obj.getClass() != LabelSectionData.class) return false;

        LabelSectionData data = (LabelSectionData) obj;
        return labels != null ? labels.equals(data.labels) : data.labels == null;
    }

    @Override
    public int hashCode() {
        return labels != null ? labels.hashCode() : 0;
    }

    @Override
    public int getType() {
        return -5000;
    }
}
