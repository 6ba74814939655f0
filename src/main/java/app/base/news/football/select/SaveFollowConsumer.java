package app.base.news.football.select;

import com.fentedex.news.football.activity.SelectTeamActivity;
import com.fentedex.news.network.ApiService;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.List;

import app.identity.NewsUtils;
import io.reactivex.functions.BiConsumer;
import net.jalvovia.ApiClient;

/**
 * Follows the newly selected teams, then counts this save pipeline as done.
 */
public class SaveFollowConsumer implements BiConsumer<List<JsonObject>, Throwable> {
    public final SelectTeamActivity activity;

    public SaveFollowConsumer(SelectTeamActivity activity) {
        this.activity = activity;
    }

    @Override
    public void accept(List<JsonObject> entries, Throwable throwable) {
        if (throwable != null || entries == null || entries.isEmpty()) {
            SelectTeamActivity.finishIfDone(activity);
            return;
        }
        JsonArray body = new JsonArray();
        for (JsonObject entry : entries) {
            body.add(entry);
        }
        ApiClient.createApi(ApiService.class).follow(body.toString())
                .compose(NewsUtils::applyIoMainSchedulers)
                .subscribe(response -> SelectTeamActivity.finishIfDone(activity),
                        error -> SelectTeamActivity.finishIfDone(activity));
    }
}
