/*
 * Maintains the video channel tabs. getVideoChannels serves a static in-memory list. On first use
 * it fills that list from the "video_channel" JSON in CachePrefs or, when that key is absent, from
 * a built-in list for the saved language. fetchVideoChannels asks the common config service for
 * the language's channel config, turns the reply into ChannelData, and flags channels not in the
 * current list as new. It then writes the result to "video_channel" and replaces the in-memory
 * list. clearVideoChannelCache removes only the stored JSON.
 */
package app.ads;

import android.text.TextUtils;

import com.fentedex.common.data.BaseResponse;
import com.fentedex.news.data.ChannelData;
import com.news.publication.data.CommonConfigResponse;
import com.fentedex.news.data.VideoChannel;
import com.fentedex.news.network.ApiService;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.support.StringConcat;
import app.country.CountryManager;
import net.jalvovia.ApiClient;
import app.identity.NewsUtils;
import app.util.CachePrefs;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public class VideoChannelManager {
    public static Gson gson = new Gson();
    /**
     * Shared list; getVideoChannels returns this same instance once it is non-empty, so callers
     * holding it see the later clear-and-refill done by fetchVideoChannels.
     */
    public static List<ChannelData> channels = new ArrayList<>();

    /**
     * The in-memory channels list is left as is, so getVideoChannels keeps returning it; only a
     * load that starts from an empty list falls back to the defaults.
     */
    public static void clearVideoChannelCache() {
        CachePrefs.getInstance().edit().remove("video_channel").apply();
    }

    public static List<ChannelData> getVideoChannels() {
        if (!channels.isEmpty()) {
            return channels;
        }

        // The saved language only picks the default JSON used when nothing is stored. "ar", "sw"
        // and "fr" each have their own list, and any other value falls to the English list. The
        // default label comes first in the switch, but Java still matches the explicit cases
        // before it.
        String locale = CountryManager.getSavedLanguage();
        String defaultChannelsJson = null;
        switch (locale) {
            default:
                defaultChannelsJson = "[{\"channelId\":\"for_you\",\"channelName\":\"FOR YOU\",\"lock\":false,\"resId\":0,\"show\":true},{\"channelId\":\"top\",\"channelName\":\"TRENDING\",\"lock\":false,\"resId\":0,\"show\":true},{\"channelId\":\"funny\",\"channelName\":\"FUNNY\",\"lock\":false,\"resId\":0,\"show\":true},{\"channelId\":\"entertainment\",\"channelName\":\"ENTERTAINMENT\",\"lock\":false,\"resId\":0,\"show\":true},{\"channelId\":\"football\",\"channelName\":\"FOOTBALL\",\"lock\":false,\"resId\":0,\"show\":true},{\"channelId\":\"music_dance\",\"channelName\":\"MUSIC\\u0026DANCE\",\"lock\":false,\"resId\":0,\"show\":true},{\"channelId\":\"fashion_beauty\",\"channelName\":\"FASHION\\u0026BEAUTY\",\"lock\":false,\"resId\":0,\"show\":true},{\"channelId\":\"food_drink\",\"channelName\":\"FOOD\\u0026DRINK\",\"lock\":false,\"resId\":0,\"show\":true},{\"channelId\":\"relationship\",\"channelName\":\"RELATIONSHIP\",\"lock\":false,\"resId\":0,\"show\":true},{\"channelId\":\"lifestyle\",\"channelName\":\"LIFESTYLE\",\"lock\":false,\"resId\":0,\"show\":true},{\"channelId\":\"film_tv\",\"channelName\":\"FILM\\u0026TV\",\"lock\":false,\"resId\":0,\"show\":true},{\"channelId\":\"sports\",\"channelName\":\"SPORTS\",\"lock\":false,\"resId\":0,\"show\":true},{\"channelId\":\"odd world\",\"channelName\":\"ODD WORLD\",\"lock\":false,\"resId\":0,\"show\":true}]";
                break;
            case "ar":
                // This list has a news channel and no fashion_beauty, relationship or odd world
                // entries.
                defaultChannelsJson = "[{\"channelId\":\"for_you\",\"channelName\":\"اخترنا لك\",\"lock\":false,\"resId\":0,\"show\":true},{\"channelId\":\"top\",\"channelName\":\"شائعة\",\"lock\":false,\"resId\":0,\"show\":true},{\"channelId\":\"entertainment\",\"channelName\":\"تسلية\",\"lock\":false,\"resId\":0,\"show\":true},{\"channelId\":\"football\",\"channelName\":\"كرة القدم\",\"lock\":false,\"resId\":0,\"show\":true},{\"channelId\":\"funny\",\"channelName\":\"مضحك\",\"lock\":false,\"resId\":0,\"show\":true},{\"channelId\":\"news\",\"channelName\":\"أخبار\",\"lock\":false,\"resId\":0,\"show\":true},{\"channelId\":\"lifestyle\",\"channelName\":\"لايف ستايل\",\"lock\":false,\"resId\":0,\"show\":true},{\"channelId\":\"film_tv\",\"channelName\":\"فيلم وتلفزيون\",\"lock\":false,\"resId\":0,\"show\":true},{\"channelId\":\"music_dance\",\"channelName\":\"موسيقى ورقص\",\"lock\":false,\"resId\":0,\"show\":true},{\"channelId\":\"food_drink\",\"channelName\":\"طعام و شراب\",\"lock\":false,\"resId\":0,\"show\":true},{\"channelId\":\"sports\",\"channelName\":\"رياضة\",\"lock\":false,\"resId\":0,\"show\":true}]";
                break;
            case "sw":
                defaultChannelsJson = "[{\"channelId\":\"for_you\",\"channelName\":\"Kwa Ajili Yako\",\"lock\":false,\"resId\":0,\"show\":true},{\"channelId\":\"top\",\"channelName\":\"Zinazovuma\",\"lock\":false,\"resId\":0,\"show\":true},{\"channelId\":\"funny\",\"channelName\":\"Kuchekesha\",\"lock\":false,\"resId\":0,\"show\":true},{\"channelId\":\"entertainment\",\"channelName\":\"Burudani\",\"lock\":false,\"resId\":0,\"show\":true},{\"channelId\":\"football\",\"channelName\":\"Kandanda\",\"lock\":false,\"resId\":0,\"show\":true},{\"channelId\":\"music_dance\",\"channelName\":\"Muziki na Densi\",\"lock\":false,\"resId\":0,\"show\":true},{\"channelId\":\"fashion_beauty\",\"channelName\":\"Mtindo na Uzuri\",\"lock\":false,\"resId\":0,\"show\":true},{\"channelId\":\"food_drink\",\"channelName\":\"Chakula na Vinywaji\",\"lock\":false,\"resId\":0,\"show\":true},{\"channelId\":\"relationship\",\"channelName\":\"Mahusiano\",\"lock\":false,\"resId\":0,\"show\":true},{\"channelId\":\"lifestyle\",\"channelName\":\"Mtindo wa maisha\",\"lock\":false,\"resId\":0,\"show\":true},{\"channelId\":\"film_tv\",\"channelName\":\"Filamu na TV\",\"lock\":false,\"resId\":0,\"show\":true},{\"channelId\":\"sports\",\"channelName\":\"Michezo\",\"lock\":false,\"resId\":0,\"show\":true},{\"channelId\":\"odd world\",\"channelName\":\"Dunia Isiyo ya Kawaida\",\"lock\":false,\"resId\":0,\"show\":true}]";
                break;
            case "fr":
                defaultChannelsJson = "[{\"channelId\":\"for_you\",\"channelName\":\"FOR YOU\",\"lock\":false,\"resId\":0,\"show\":true},{\"channelId\":\"top\",\"channelName\":\"TENDANCE\",\"lock\":false,\"resId\":0,\"show\":true},{\"channelId\":\"funny\",\"channelName\":\"DRÔLE\",\"lock\":false,\"resId\":0,\"show\":true},{\"channelId\":\"football\",\"channelName\":\"FOOTBALL\",\"lock\":false,\"resId\":0,\"show\":true},{\"channelId\":\"film_tv\",\"channelName\":\"FILM\\u0026FEUILLETON\",\"lock\":false,\"resId\":0,\"show\":true},{\"channelId\":\"entertainment\",\"channelName\":\"DIVERTISSEMENT\",\"lock\":false,\"resId\":0,\"show\":true},{\"channelId\":\"sports\",\"channelName\":\"SPORTS\",\"lock\":false,\"resId\":0,\"show\":true},{\"channelId\":\"music_dance\",\"channelName\":\"MUSIQUE\\u0026DANSE\",\"lock\":false,\"resId\":0,\"show\":true},{\"channelId\":\"odd world\",\"channelName\":\"ETRANGE MONDE\",\"lock\":false,\"resId\":0,\"show\":true},{\"channelId\":\"fashion_beauty\",\"channelName\":\"MODE\\u0026BEAUTE\",\"lock\":false,\"resId\":0,\"show\":true},{\"channelId\":\"food_drink\",\"channelName\":\"GASTRONOMIE\",\"lock\":false,\"resId\":0,\"show\":true},{\"channelId\":\"relationship\",\"channelName\":\"RELATION\",\"lock\":false,\"resId\":0,\"show\":true},{\"channelId\":\"lifestyle\",\"channelName\":\"LIFESTYLE\",\"lock\":false,\"resId\":0,\"show\":true}]";
                break;
        }

        // A stored value wins over the default even if it was saved under another language. An
        // empty stored string parses to null and yields an immutable empty list, with channels
        // left untouched.
        String cacheStr = CachePrefs.getInstance().getString("video_channel", defaultChannelsJson);
        List<ChannelData> channelData = gson.fromJson(cacheStr, new TypeToken<List<ChannelData>>() { }.getType());
        if (channelData == null) {
            return Collections.emptyList();
        }
        // On this path the method returns the parsed list, while channels holds the same elements.
        channels.clear();
        channels.addAll(channelData);
        return channelData;
    }

    public static void fetchVideoChannels() {
        // The request is a one-element JSON array with the same fields as a common config request;
        // for example, saved language "fr" gives configKey "video_channels_fr". A JSONException
        // leaves the array empty, and the request is still sent.
        JSONArray userHobbys = new JSONArray();
        JSONObject userHobby = new JSONObject();
        String configKey = "video_channels_" + CountryManager.getSavedLanguage();
        try {
            userHobby.put("appId", "common");
            userHobby.put("namespace", "application");
            userHobby.put("operId", CountryManager.getCountryId());
            userHobby.put("configKey", configKey);
            userHobbys.put(userHobby);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ApiClient.createApi(ApiService.class).getCommonConfigObsevable(userHobbys.toString())
                .compose(NewsUtils::applyIoMainSchedulers)
                .subscribe(new Observer<BaseResponse<List<CommonConfigResponse>>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BaseResponse<List<CommonConfigResponse>> response) {
                        List<CommonConfigResponse> datas = response.data;
                        // Only bizCode 10000 with a data list is handled; any other reply is
                        // ignored and the current channels stay as they are.
                        if (response.bizCode == 10000 && datas != null) {
                            for (int i = 0; i < datas.size(); i++) {
                                CommonConfigResponse data = datas.get(i);
                                // Only the first entry whose key matches is used; the loop breaks
                                // after it even when its value is empty.
                                if (configKey.equals(data.getConfigKey())) {
                                    String configValue = data.getConfigValue();
                                    if (!TextUtils.isEmpty(configValue)) {
                                        Gson gson = new Gson();
                                        List<VideoChannel> remoteChannels = gson.fromJson(configValue, new VideoChannelTypeToken().getType());
                                        ArrayList<ChannelData> remoteChannelDatas = new ArrayList<>();
                                        // Each remote entry becomes a visible ChannelData with its
                                        // display name and channel id; other ChannelData fields
                                        // keep their defaults.
                                        for (int j = 0; j < remoteChannels.size(); j++) {
                                            VideoChannel channel = remoteChannels.get(j);
                                            ChannelData channelData = new ChannelData();
                                            channelData.channelName = channel.getDisplayName();
                                            channelData.channelId = channel.getChannel();
                                            channelData.show = true;
                                            remoteChannelDatas.add(channelData);
                                        }

                                        // An empty remote list leaves both the stored JSON and the
                                        // in-memory list unchanged.
                                        if (remoteChannelDatas.isEmpty()) {
                                            return;
                                        }

                                        // Called before channels is cleared, so the comparison
                                        // uses the current list, or the stored or built-in
                                        // defaults if nothing is in memory yet.
                                        List<ChannelData> oldChannels = getVideoChannels();
                                        ArrayList<ChannelData> newChannels = new ArrayList<>();
                                        // newChannels holds the same objects as
                                        // remoteChannelDatas, so setting isNew below also marks
                                        // them in newChannels.
                                        newChannels.addAll(remoteChannelDatas);
                                        // A remote channel is new when no old channel has the same
                                        // id. Example: old [for_you, top] and remote [for_you,
                                        // news] gives [for_you, news] with only news flagged. top
                                        // is dropped because both order and membership follow the
                                        // remote list.
                                        for (int j = 0; j < remoteChannelDatas.size(); j++) {
                                            ChannelData remoteChannel = remoteChannelDatas.get(j);
                                            boolean exists = false;
                                            for (ChannelData oldChannel : oldChannels) {
                                                if (TextUtils.equals(oldChannel.channelId, remoteChannel.channelId)) {
                                                    exists = true;
                                                    break;
                                                }
                                            }
                                            if (!exists) {
                                                remoteChannel.isNew = true;
                                            }
                                        }

                                        // Writing the JSON before refilling channels means a later
                                        // getVideoChannels call that starts from an empty list
                                        // reads this same result.
                                        StringConcat.putString("video_channel", VideoChannelManager.gson.toJson(newChannels));
                                        channels.clear();
                                        channels.addAll(newChannels);
                                    }
                                    break;
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
