/*
 * Feed row with no payload, reporting row type -1.
 */
package app.feed.item;

import com.fentedex.news.data.BaseData;

public class BlankData extends BaseData {
    @Override
    public int getType() {
        return -1;
    }
}
