/*
 * Holds one listening channel's name, display name, icon URL and category strings. The fields are
 * either set one by one or parsed from a JSON object. The JSON constructor reads the three strings
 * and the "category1" array, keeps only non-empty entries, and passes them to addCategories, so
 * both paths share the same null-tolerant append.
 */
package listening.audio;

import android.text.TextUtils;

import com.fentedex.news.data.BaseData;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ListeningChannel extends BaseData {
    public String name;
    public String displayName;
    public String iconUrl;

    public List<String> categoryList = new ArrayList<>();

    public ListeningChannel() {
    }

    /**
     * Appends to the existing list rather than replacing it, and a null argument is ignored.
     */
    public void addCategories(List<String> categories) {
        if (categories != null) {
            this.categoryList.addAll(categories);
        }
    }

    @Override
    public int getType() {
        // Type code returned to BaseData consumers; ListeningChannelGroup returns -16 instead.
        return 1;
    }

    @Override
    public String toString() {
        return "ListeningChannel{" +
                "name='" + name + '\'' +
                ", displayName='" + displayName + '\'' +
                ", iconUrl='" + iconUrl + '\'' +
                ", categoryList=" + categoryList +
                '}';
    }

    public ListeningChannel(JSONObject obj) {
        if (obj != null) {
            // The null fallback leaves a field null when its key is absent, rather than setting an
            // empty string.
            this.name = obj.optString("name", null);
            this.displayName = obj.optString("displayName", null);
            this.iconUrl = obj.optString("iconUrl", null);

            List<String> categories = new ArrayList<>();
            JSONArray array = obj.optJSONArray("category1");
            if (array != null) {
                for (int i = 0; i < array.length(); i++) {
                    String category = (String) array.opt(i);
                    // Empty entries are dropped; for example ["news", "", "sport"] yields two
                    // categories.
                    if (!TextUtils.isEmpty(category)) {
                        categories.add(category);
                    }
                }
            }
            addCategories(categories);
        }
    }
}
