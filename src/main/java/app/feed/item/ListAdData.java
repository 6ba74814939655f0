/*
 * Feed row wrapping an ads payload, reporting row type -3.
 */
package app.feed.item;

import com.fentedex.news.data.Ads;
import com.fentedex.news.data.BaseData;

public class ListAdData extends BaseData {
    public Ads ads;

    @Override
    public int getType() {
        return -3;
    }
}
