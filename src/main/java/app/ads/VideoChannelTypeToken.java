/*
 * Named TypeToken subclass that captures List<VideoChannel> so Gson can parse the remote channel
 * array.
 */
package app.ads;

import com.fentedex.news.data.VideoChannel;
import com.google.gson.reflect.TypeToken;

import java.util.List;

public class VideoChannelTypeToken extends TypeToken<List<VideoChannel>> {
}
