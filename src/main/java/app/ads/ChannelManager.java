/*
 * Maintains the user's ordered channel list, saved as JSON under user_channel and published
 * through ChannelItem.setChannelItems. It draws on a per-country asset file (loadAssetChannels),
 * the saved list (getUserChannels) and a server list (fetchChannels). checkVersionAndLoad either
 * loads the saved list, seeding it from the asset when it is empty, or runs mergeChannels when the
 * asset's version is newer. The server path merges only when an MD5 fingerprint of the response
 * differs from the stored channel_code. Both merges put locked channels first, keep the user's
 * still-offered unlocked channels, splice in unseen ones and recompute which entries are shown.
 */
package app.ads;

import android.content.Context;
import android.text.TextUtils;

import com.fentedex.common.data.BaseResponse;
import com.fentedex.news.data.ChannelData;
import com.fentedex.news.data.ChannelItem;
import com.fentedex.news.data.Version;
import com.fentedex.news.network.ApiService;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.transsnet.news.more.ngblog.R;

import java.io.InputStream;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import app.context.AppContext;
import app.config.ChannelInfo;
import app.country.CountryManager;
import net.jalvovia.ApiClient;
import app.identity.HashUtil;
import app.identity.NewsUtils;
import app.support.StringConcat;
import app.util.CachePrefs;

public class ChannelManager {
    /**
     * volatile so that the double-checked locking in getInstance hands other threads a fully
     * constructed instance.
     */
    public static volatile ChannelManager instance;
    /**
     * One Gson shared by the static helpers and the instance methods for reading and writing the
     * saved channel list.
     */
    public static Gson gson = new Gson();

    /**
     * Lazily creates the single instance. The second null check inside the lock stops two threads
     * that both saw null from each running the constructor and its rewrite of the saved list.
     */
    public static ChannelManager getInstance() {
        if (instance == null) {
            synchronized (ChannelManager.class) {
                if (instance == null) {
                    instance = new ChannelManager();
                }
            }
        }
        return instance;
    }

    /**
     * Cleans the saved list once per instance: it drops every topic, for_you and follow entry and
     * writes the result back. When parsing yields null, the preference is left untouched.
     */
    public ChannelManager() {
        String channelJson = CachePrefs.jsonConfigPrefs().getString("user_channel", "");
        Type type = new TypeToken<List<ChannelData>>(){}.getType();
        List<ChannelData> channelItems = gson.fromJson(channelJson, type);
        if (channelItems != null) {
            // Iterator.remove lets entries be deleted while walking. Unlike getUserChannels, this
            // loop has no break, so every matching entry goes.
            for (Iterator<ChannelData> iterator = channelItems.iterator(); iterator.hasNext();) {
                ChannelData s = iterator.next();
                if ("topic".equals(s.channelId)
                        || "for_you".equals(s.channelId)
                        || "follow".equals(s.channelId)) {
                    iterator.remove();
                }
            }
            // commit writes synchronously, so the cleaned list is stored before any later read of
            // user_channel.
            CachePrefs.jsonConfigPrefs()
                    .edit()
                    .putString("user_channel", gson.toJson(channelItems))
                    .commit();
        }
    }

    /**
     * The asset name depends on the country: a country id X gives stored_channels_X.json.
     */
    public static String channelsFileName() {
        return "stored_channels_" + CountryManager.getCountryId() + ".json";
    }

    /**
     * Returns the saved list, or a new empty list when parsing yields null, so callers can test
     * size() without a null check.
     */
    public static List<ChannelData> getUserChannels() {
        String channelJson = CachePrefs.jsonConfigPrefs().getString("user_channel", "");
        Type type = new TypeToken<List<ChannelData>>(){}.getType();
        List<ChannelData> channelItems = gson.fromJson(channelJson, type);
        if (channelItems == null) {
            return new ArrayList<>();
        } else {
            for (Iterator<ChannelData> iterator = channelItems.iterator(); iterator.hasNext();) {
                ChannelData s = iterator.next();
                if ("topic".equals(s.channelId)
                        || "for_you".equals(s.channelId)) {
                    iterator.remove();
                    // The break means only the first topic or for_you entry is removed per call.
                    break;
                }
            }
        }
        return channelItems;
    }

    /**
     * Overwrites the whole saved list with a synchronous commit. The next getUserChannels reads
     * exactly this order and these show flags.
     */
    public static void saveUserChannels(List<ChannelData> channelItems) {
        CachePrefs.jsonConfigPrefs().edit().putString("user_channel", gson.toJson(channelItems)).commit();
    }

    /**
     * Builds the locked topic channel with a name chosen by the saved language (Arabic, English or
     * French). sw and any other language give null, so callers must handle a missing topic
     * channel.
     */
    public static ChannelData topicChannel() {
        switch (CountryManager.getSavedLanguage()) {
            case "ar":
                return new ChannelData("topic", "المواضيع", true,"", 0);
            case "en":
                return new ChannelData("topic", "Topics", true,"", 0);
            case "fr":
                return new ChannelData("topic", "Sujets", true,"", 0);
            case "sw":
                return null;
        }
        return null;
    }

    /**
     * Builds the locked for_you channel, with its name taken from string resources.
     */
    public static ChannelData forYouChannel() {
        return new ChannelData("for_you", AppContext.context.getString(R.string.for_you), true,"", 0);
    }

    /**
     * Chooses between a merge and a plain load by comparing the channel version from ChannelInfo
     * with AppConfig's current version.
     */
    public void checkVersionAndLoad() {
        String channelVersion = ChannelInfo.getVersionName();
        Version updateVersion = new Version(channelVersion, 0);
        Version currentVersion = new Version(AppConfig.getCurrentVersion(), 1);
        // A newer channel version triggers mergeChannels and records that version under
        // current_version in newsPrefs.
        if (updateVersion.compareTo(currentVersion) > 0) {
            Version previousVersion = new Version(AppConfig.getCurrentVersion(), 0);
            Version zeroVersion = new Version("0.0.0", 1);
            // The previous version is logged only when it is above 0.0.0.
            if (previousVersion.compareTo(zeroVersion) > 0) {
                StringConcat.logPair("Previous_version", AppConfig.getCurrentVersion());
            }
            final String version = ChannelInfo.getVersionName();
            CachePrefs.newsPrefs().edit().putString("current_version", version).apply();
            mergeChannels();
        } else {
            final List<ChannelData> storedChannels = loadAssetChannels(AppContext.context);
            List<ChannelData> userChannels = getUserChannels();
            // Every asset channel is marked shown. This matters only when the saved list is empty
            // and the asset list becomes the saved one.
            for (ChannelData channelItem : storedChannels) {
                channelItem.show = true;
            }
            // An existing saved list is published as is. Otherwise the asset list is published and
            // saved, so the saved list stays empty only if the asset gave no channels.
            if (userChannels.size() != 0) {
                ChannelItem.setChannelItems(userChannels);
            } else {
                ChannelItem.setChannelItems(storedChannels);
                saveUserChannels(storedChannels);
            }
        }
    }

    /**
     * Requests the channel list asynchronously; the result is handled in the callback below.
     */
    public void fetchChannels() {
        Call<BaseResponse<List<ChannelData>>> channelsCall = ApiClient.createApi(ApiService.class).getChannels("6");
        channelsCall.enqueue(new Callback<BaseResponse<List<ChannelData>>>() {
            @Override
            public void onResponse(Call<BaseResponse<List<ChannelData>>> call, Response<BaseResponse<List<ChannelData>>> response) {
                if (call.isCanceled()) return;
                // Only a cancelled-free, successful HTTP response whose body carries bizCode 10000
                // is used. Anything else, like onFailure, leaves the saved list unchanged.
                if (response.isSuccessful() && response.body() != null && response.body().bizCode == 10000) {
                    List<ChannelData> serverChannel = response.body().data;
                    if (serverChannel != null && serverChannel.size() > 0) {
                        // The first follow entry is dropped before fingerprinting, so it never
                        // reaches the merge. The break stops the loop right after the removal, so
                        // it never continues over shifted indices.
                        for (int i = 0, n = serverChannel.size(); i < n; i++) {
                            if ("follow".equals(serverChannel.get(i).channelId)) {
                                serverChannel.remove(i);
                                break;
                            }
                        }
                    }
                    if (serverChannel != null && serverChannel.size() > 0) {
                        // The fingerprint concatenates id, lock, name and image URL for each
                        // channel. For example, id news, lock true, name News and an empty URL add
                        // newstrueNews. Any change in these fields, or in their order, yields a
                        // different MD5.
                        StringBuilder sb = new StringBuilder();
                        for (ChannelData  channelItem: serverChannel) {
                            sb.append(channelItem.channelId)
                                    .append(channelItem.lock)
                                    .append(channelItem.channelName)
                                    .append(channelItem.imgUrl);
                        }
                        final String code = HashUtil.md5(sb.toString());
                        final String localCode = CachePrefs.newsPrefs().getString("channel_code", "");
                        // The merge runs only when the fingerprint changed, so an unchanged server
                        // list costs nothing. channel_code is stored after the merge, so a merge
                        // that throws leaves the old code and is attempted again on the next
                        // fetch.
                        if (!code.equals(localCode)) {
                            mergeChannels(serverChannel);
                            CachePrefs.newsPrefs().edit().putString("channel_code", code).commit();
                        }
                    }
                }
            }
            // Network failures are ignored; the current list stays in place.
            @Override
            public void onFailure(Call<BaseResponse<List<ChannelData>>> call, Throwable t) {
            }
        });
    }

    /**
     * Reads the country's asset JSON and returns its data array as ChannelData, skipping topic and
     * for_you. A missing or unreadable file gives an empty list. A parse error part-way returns
     * the channels built before it.
     */
    public static List<ChannelData> loadAssetChannels(final Context context) {
        final List<ChannelData> channelList = new ArrayList<>();
        String jsonString = null;
        InputStream inputStream = null;
        try {
            inputStream = context.getResources().getAssets().open(channelsFileName());
            byte[] buffer = HashUtil.readStream(inputStream);
            // The bytes are decoded with the platform default charset.
            jsonString = new String(buffer);
        } catch (Exception ignore) {
        } finally {
            NewsUtils.closeQuietly(inputStream);
        }
        if (!TextUtils.isEmpty(jsonString)) {
            try {
                JSONObject jsonObj = new JSONObject(jsonString);
                JSONArray channels = jsonObj.getJSONArray("data");
                int count = channels.length();
                for (int i = 0; i < count; ++i) {
                    JSONObject channel = channels.getJSONObject(i);
                    String channelId = channel.getString("channelId");
                    if ("topic".equals(channelId) || "for_you".equals(channelId)) {
                        continue;
                    }
                    // channelName, lock and imgUrl are required, and a missing one ends the parse
                    // at that element. version is optional and defaults to 0.
                    channelList.add(new ChannelData(channelId,
                            channel.getString("channelName"),
                            channel.getBoolean("lock"),
                            channel.getString("imgUrl"),
                            channel.optInt("version", 0)));
                }
            } catch (Exception ignore) {
            }
        }
        return channelList;
    }

    /**
     * Looks up the name in the list last published to ChannelItem, not in the saved one. Returns
     * the first match, or an empty string when none matches.
     */
    public static String getChannelName(String channelId) {
        String channelName = "";
        List<ChannelData> channelItems = ChannelItem.getChannelItems();
        for (ChannelData item : channelItems) {
            if (channelId.equals(item.channelId)) {
                channelName = item.channelName;
                break;
            }
        }
        return channelName;
    }

    /**
     * Rebuilds the list from the asset and saved lists. Example: asset [A, B, C] all unlocked,
     * saved [A shown, B shown], user not fresh. The first loop adds nothing and the second appends
     * A and B. The third finds C unseen, marks it new and appends it at index 2, giving [A, B, C].
     * Two saved entries were shown, so A and B stay shown and C is hidden.
     */
    public void mergeChannels() {
        List<ChannelData> storedChannels = loadAssetChannels(AppContext.context);
        // check if user has channels cache
        List<ChannelData> userChannels = getUserChannels();
        // A user with no saved list gets no isNew markers. Because showsCount stays 0, that user
        // sees every channel.
        boolean freshUser = userChannels.size() == 0;
        List<ChannelData> shows = new ArrayList<>();
        int count = storedChannels.size();
        int showsCount = 0;

        // Locked asset channels go first, in asset order; they are marked new only when the saved
        // list lacks them.
        for (ChannelData sc : storedChannels) {
            if (sc.lock) {
                if (!containsChannel(sc, userChannels) && !freshUser) {
                    sc.isNew = true;
                }
                shows.add(sc);
            }
        }
        // A saved channel survives only if an unlocked asset channel has the same id, and
        // syncChannelName copies the asset's name onto it. Saved entries that are gone or now
        // locked are dropped here. showsCount counts how many saved entries were shown.
        for (ChannelData uc : userChannels) {
            if (uc.show) showsCount++;
            if (syncChannelName(uc, storedChannels)) {
                uc.lock = false;
                shows.add(uc);
            }

        }
        // Unseen unlocked asset channels are inserted at their asset index, or appended when the
        // list is shorter, which keeps them near their asset position. Example for a fresh user
        // with asset [A, L locked, B]: after the first loop the list is [L]. A goes to index 0,
        // giving [A, L]. B, at index 2, is appended, giving [A, L, B].
        for (int i = 0; i < count; i++) {
            if (!storedChannels.get(i).lock) {
                if (!containsChannel(storedChannels.get(i), userChannels)) {
                    if (!freshUser) storedChannels.get(i).isNew = true;
                    if (i >= shows.size()) shows.add(storedChannels.get(i));
                    else shows.add(i, storedChannels.get(i));
                }
            }
        }
        // The first showsCountSync entries are shown and the rest hidden. When no saved entries
        // were previously shown, this falls back to the asset size.
        int showsCountSync = showsCount != 0 ? showsCount : count;
        for (int i = 0; i < shows.size(); i++) {
            if (i < showsCountSync) shows.get(i).show = true;
            else shows.get(i).show = false;
        }
        ChannelItem.setChannelItems(shows);
        saveUserChannels(shows);
    }

    /**
     * Same merge as mergeChannels(), but against the server list, with three differences. It first
     * drops the first topic or for_you entry from the server list. It marks unseen channels new
     * even for a user with no saved list. It removes a topic or for_you entry once more from the
     * result. The list passed in is modified.
     */
    private void mergeChannels(List<ChannelData> serverChannels) {
        // remove channel which conflicted with hard-code channel
        for (Iterator<ChannelData> iterator = serverChannels.iterator(); iterator.hasNext(); ) {
            ChannelData s = iterator.next();
            if ("topic".equals(s.channelId)
                    || "for_you".equals(s.channelId)) {
                iterator.remove();
                break;
            }
        }
        int count = serverChannels.size();
        List<ChannelData> userChannels = getUserChannels();
        List<ChannelData> shows = new ArrayList<>();
        // locked channels come first
        for (int i = 0; i < count; i++) {
            if (serverChannels.get(i).lock) {
                if (!containsChannel(serverChannels.get(i), userChannels)) {
                    serverChannels.get(i).isNew = true;
                }
                shows.add(serverChannels.get(i));
            }
        }

        int showsCount = 0;
        for (ChannelData uc : userChannels) {
            if (uc.show) {
                showsCount++;
            }
            // merge new channels
            if (syncChannelName(uc, serverChannels)) {
                uc.lock = false;
                shows.add(uc);
            }
        }

        // replenish merged channels
        for (int i = 0; i < count; i++) {
            if (!serverChannels.get(i).lock) {
                if (!containsChannel(serverChannels.get(i), userChannels)) {
                    serverChannels.get(i).isNew = true;
                    if (i >= shows.size()) {
                        shows.add(serverChannels.get(i));
                    } else {
                        shows.add(i, serverChannels.get(i));
                    }
                }
            }
        }
        int showsCountSync = (showsCount != 0) ? showsCount : count;
        for (int i = 0; i < shows.size(); i++) {
            if (i < showsCountSync) {
                shows.get(i).show = true;
            } else {
                shows.get(i).show = false;
            }
        }

        for (Iterator<ChannelData> iterator = shows.iterator(); iterator.hasNext(); ) {
            ChannelData s = iterator.next();
            if ("topic".equals(s.channelId)
                    || "for_you".equals(s.channelId)) {
                iterator.remove();
                break;
            }
        }

        // Publishes and saves the merged list together, so the in-memory list and the saved one
        // match.
        ChannelItem.setChannelItems(shows);
        saveUserChannels(shows);
    }

    /**
     * Returns true when the list holds an unlocked channel whose non-empty id equals
     * channelData's, and copies that channel's name onto channelData. Locked matches are skipped,
     * and the first unlocked match wins.
     */
    public final boolean syncChannelName(ChannelData channelData, List<ChannelData> channels) {
        for (ChannelData c : channels) {
            if (!TextUtils.isEmpty(c.channelId)) {
                if (c.channelId.equals(channelData.channelId) && !c.lock) {
                    channelData.channelName = c.channelName;
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Matches by non-empty id only, ignoring lock, so a locked entry with the same id counts as
     * present.
     */
    public final boolean containsChannel(ChannelData channelData, List<ChannelData> channels) {
        for (ChannelData c : channels) {
            if (!TextUtils.isEmpty(c.channelId)) {
                if (c.channelId.equals(channelData.channelId)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Builds the tribes channel with a drawable logo. Its isNew flag is read from newsPrefs and is
     * true when the key is absent.
     */
    public static ChannelData tribeChannel() {
        ChannelData channelData = new ChannelData("tribes",
                AppContext.context.getString(R.string.tribes), true,"", 0);
        channelData.logoResId = R.drawable.svg_tribe_dark;
        channelData.isNew = CachePrefs.newsPrefs().getBoolean("sp_key_tribe_channel_is_new", true);
        return channelData;
    }
}
