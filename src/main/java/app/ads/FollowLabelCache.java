/*
 * Persists the user's followed labels as a JSON array in CachePrefs and mirrors them in a static
 * in-memory list; saveFollowLabels writes both, while getFollowCache reads only the stored copy.
 */
package app.ads;

import com.fentedex.common.data.FollowLabelData;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import app.support.StringConcat;
import app.util.CachePrefs;

public class FollowLabelCache {
    public static Gson gson = new Gson();
    public static List<FollowLabelData> followLabels = new ArrayList<>();

    /**
     * 缓存关注标签
     */
    public static void saveFollowCache(String followCache){
        StringConcat.putString("follow_cache", followCache);
    }
 /**
     * 是否为第一次关注
     */
    public static boolean isFollowFirst(){
        return CachePrefs.getInstance().getBoolean("follow_first", true);
    }
    public static List<FollowLabelData> getFollowCache(){
        // An absent key gives "", which Gson parses to null, so callers get an empty list rather
        // than null.
        String cacheStr = CachePrefs.getInstance().getString("follow_cache", "");
        List<FollowLabelData> labelData = gson.fromJson(cacheStr, new TypeToken<List<FollowLabelData>>(){}.getType());
        if (labelData == null) {
        labelData = new ArrayList<>();
    }
        return labelData;
    }
    public static void saveFollowLabels(List<FollowLabelData> labels){
        // The LinkedHashSet drops duplicates, as judged by FollowLabelData's equals and hashCode,
        // and keeps first-seen order. The in-memory list receives the labels as given, duplicates
        // included.
        Set<FollowLabelData> set = new LinkedHashSet<FollowLabelData>(labels);
        saveFollowCache(new Gson().toJson(set));
        followLabels.clear();
        followLabels.addAll(labels);
    }
}
