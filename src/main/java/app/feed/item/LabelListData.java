/*
 * Feed row holding a list of follow labels, reporting row type -5001.
 */
package app.feed.item;

import com.fentedex.common.data.FollowLabelData;
import com.fentedex.news.data.BaseData;

import java.util.List;

public class LabelListData extends BaseData {
    public List<FollowLabelData> labels;

    @Override
    public int getType() {
        return -5001;
    }
}
