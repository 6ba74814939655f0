package app.post.module.ui;

import android.text.TextUtils;

import com.news.publication.data.CommonConfigResponse;

import io.reactivex.functions.Predicate;

/**
 * Keeps the background config entry when it has a value.
 */
public final class ConfigFilter implements Predicate<CommonConfigResponse> {
    public static final ConfigFilter INSTANCE = new ConfigFilter();

    private ConfigFilter() {
    }

    @Override
    public final boolean test(CommonConfigResponse config) {
        return "user_background_config".equals(config.getConfigKey()) && !TextUtils.isEmpty(config.getConfigValue());
    }
}
