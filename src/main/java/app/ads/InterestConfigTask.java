/*
 * Parses the user_hobby_config value, a JSON array of objects with id and name, into
 * InterestEntity objects and replaces InterestManager's interest list with them.
 * CommonConfigObserver posts this task to the main thread, and any failure reports a
 * commonconfig_err event.
 */
package app.ads;

import android.text.TextUtils;

import com.news.publication.data.CommonConfigResponse;
import com.fentedex.news.data.InterestEntity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

import app.identity.NewsUtils;
import listening.interest.InterestManager;
import app.report.Report;
import app.util2.ThreadHelper;

public class InterestConfigTask implements Runnable {

    public final CommonConfigResponse response;

    public InterestConfigTask(CommonConfigObserver observer, CommonConfigResponse response) {
        this.response = response;
    }

    @Override
    public void run() {
        try {
            // An empty value returns early and keeps the current interests.
            if (TextUtils.isEmpty(response.getConfigValue())) return;
            JsonParser parser = new JsonParser();
            JsonArray array = parser.parse(response.getConfigValue()).getAsJsonArray();
            if (array != null) {
                int length = array.size();
                List<InterestEntity> newInterests = new ArrayList<>();
                for (int i = 0; i < length; i++) {
                    JsonObject object = array.get(i).getAsJsonObject();
                    InterestEntity entity = new InterestEntity();
                    entity.id = object.get("id").getAsString();
                    entity.name = object.get("name").getAsString();
                    newInterests.add(entity);
                }
                // An empty array also keeps the current list. A missing id or name throws before
                // this point, so nothing is replaced.
                if (newInterests.size() > 0) {
                    InterestManager.setInterestList(newInterests);
                }
            }
            // This line is reached only after a successful parse, including one that yields an
            // empty array.
            ThreadHelper.removeMainCallbacks(this);
        } catch (Exception e) {
            Report.Builder report = new Report.Builder();
            report.action = "user_hobby_config";
            report.refer = "commonconfig_err";
            NewsUtils.reportNewsEvent(report.build());
        }
    }
}
