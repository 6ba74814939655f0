/*
 * Captures the generic type ArrayList of ChannelData so Gson can deserialize a list of channels.
 */
package app.news.pager;

import com.fentedex.news.data.ChannelData;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

public final class ChannelListTypeToken extends TypeToken<ArrayList<ChannelData>> {
}
