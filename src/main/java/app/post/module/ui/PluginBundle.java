package app.post.module.ui;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.news.publication.data.Background;
import com.news.publication.data.CommonConfigResponse;
import com.news.publication.ui.PostTextActivity;

import java.util.List;

import io.reactivex.functions.Consumer;

/**
 * Reads the backgrounds from the config value (a JSON list) into the activity's list, which the
 * background picker is opened with.
 */
public final class PluginBundle implements Consumer<CommonConfigResponse> {
    public final PostTextActivity activity;

    public PluginBundle(PostTextActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void accept(CommonConfigResponse config) {
        List<Background> backgrounds = new Gson().fromJson(config.getConfigValue(), new TypeToken<List<Background>>() {
        }.getType());
        activity.backgrounds.clear();
        if (backgrounds != null) {
            activity.backgrounds.addAll(backgrounds);
        }
    }
}
