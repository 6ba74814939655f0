/*
 * Keeps the user's onboarding choices in the news preferences and builds a JSON extra-info string
 * from them. Gender, picked interests (one comma-joined string) and the full interest list are
 * stored under separate keys. The interest list is also held in a static in-memory cache that
 * getInterestList fills lazily and setInterestList replaces. buildExtraInfo adds a one-time deep
 * link, the network type and a liked-team value, then removes the deep link and clears the team
 * once they are included.
 */
package listening.interest;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import app.config.AppConfig;
import app.util.CachePrefs;
import app.util.NetworkMonitor;


import com.fentedex.news.data.InterestEntity;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InterestManager {
    /**
     * In-memory copy of the interest list; getInterestList returns this same list object, not a
     * copy.
     */
    public static ArrayList<InterestEntity> interestCache = new ArrayList<>();
    public static Gson gson = new Gson();

    public static void setGender(int gender) {
        CachePrefs.getNewsPrefs().edit().putInt("interest_gender", gender).apply();
    }

    public static int getGender() {
        // -1 means no gender has been stored.
        return CachePrefs.getNewsPrefs().getInt("interest_gender", -1);
    }

    public static List<InterestEntity> getInterestList() {
        // Only an empty cache triggers a read from prefs, so while nothing is stored the prefs are
        // read again on every call.
        if (interestCache.size() == 0) {
            String prefsString = CachePrefs.getNewsPrefs().getString("interest_list", "");
            Type type = new TypeToken<List<InterestEntity>>() {
            }.getType();
            // Gson returns null for the empty-string default, so a missing key leaves the cache
            // empty.
            List<InterestEntity> list = gson.fromJson(prefsString, type);
            if (list != null && list.size() > 0) {
                interestCache.addAll(list);
            }
        }
        return interestCache;
    }

    public static List<String> getPickInterestList() {
        String prefsString = CachePrefs.getNewsPrefs().getString("pick_interest_list", null);
        if (prefsString != null) {
            // For example, "music,sport" yields [music, sport] as a fixed-size list backed by the
            // split array, so it cannot grow.
            return Arrays.asList(prefsString.split(","));
        } else {
            return Collections.emptyList();
        }
    }

    public static void setPickInterestList(String interests) {
        CachePrefs.getNewsPrefs().edit().putString("pick_interest_list", interests).apply();
    }

    public static void setInterestList(@NonNull List<InterestEntity> list) {
        // An empty list is ignored, leaving both the cache and the stored JSON unchanged, so this
        // method cannot clear them.
        if (list.size() > 0) {
            // The cache is replaced before serialization, so it is updated even if the prefs write
            // throws.
            interestCache.clear();
            interestCache.addAll(list);
            try {
                Gson gson = new Gson();
                String json = gson.toJson(list);
                CachePrefs.getNewsPrefs().edit().putString("interest_list", json).apply();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void setAddExtraInterests(boolean addExtra) {
        CachePrefs.getNewsPrefs().edit().putBoolean("add_extra_interests", addExtra).apply();
    }


    public static String buildExtraInfo() {
        JSONObject object = new JSONObject();
        try {
            boolean addExtra = CachePrefs.getNewsPrefs().getBoolean("add_extra_interests", false);
            // Gender and hobbies are added only when the extra-interests flag is set; hobbies is
            // then always present, possibly as an empty array.
            if (addExtra) {
                int gender = CachePrefs.getNewsPrefs().getInt("interest_gender", -1);
                // -1 marks gender as unset, so the key is omitted rather than sent as -1.
                if (gender != -1) {
                    object.put("gender", gender);
                }
                JSONArray array = new JSONArray();
                List<String> interestList = getPickInterestList();
                for (String s : interestList) {
                    array.put(s);
                }
                object.put("hobbies", array);
            }

            String deepLink;
            // In test builds a fixed deep link is used instead of the stored one, and the stored
            // key is still removed below.
            if (AppConfig.isTest) {
                deepLink = "morebuzz://news_article_detail?id=2019News990230492";
            } else {
                deepLink = CachePrefs.getNewsPrefs().getString("deep_link_data", null);
            }

            // the deep link is reported only once
            if (!TextUtils.isEmpty(deepLink)) {
                object.put("deep_link_data", deepLink);
                CachePrefs.getNewsPrefs().edit().remove("deep_link_data").apply();
            }

            // netType is included whether or not the extra-interests flag is set.
            object.put("netType", NetworkMonitor.getInstance().currentNetworkType);

            String team = app.ads.AppConfig.getLikeTeam();
            if (!TextUtils.isEmpty(team)) {
                // The stored team must parse as a JSON array; if it does not, the JSONException
                // skips the clear below.
                object.put("football_team", new JSONArray(team));
                // Resetting to an empty string makes the team a one-time value, so the next call
                // omits football_team.
                app.ads.AppConfig.setLikeTeam("");
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Fields put before any JSONException stay in the returned string.
        return object.toString();
    }
}
