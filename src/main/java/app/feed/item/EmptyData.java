/*
 * Feed row with no payload, reporting row type -2.
 */
package app.feed.item;

import com.fentedex.news.data.BaseData;

public class EmptyData extends BaseData {
    @Override
    public int getType() {
        return -2;
    }
}
