/*
 * Carries the full generic type ArrayList<ChannelData> so Gson can build typed channel lists.
 */
package app.tribe;

import com.fentedex.news.data.ChannelData;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

public class ChannelListTypeToken extends TypeToken<ArrayList<ChannelData>> {

    public ChannelListTypeToken(TribeTabsLoadObserver self) {
    }
}
