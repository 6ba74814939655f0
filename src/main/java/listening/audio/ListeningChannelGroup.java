/*
 * Wraps a list of ListeningChannel items as one BaseData entry whose type code is -16.
 */
package listening.audio;

import com.fentedex.news.data.BaseData;

import java.util.List;

public class ListeningChannelGroup extends BaseData {
    public List<ListeningChannel> channels;

    @Override
    public int getType() {
        return -16;
    }
}
