package core.lib.config.remote;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

/**
 * Remote switches and numbers of the app, read from the remote config.
 */
public final class RemoteConfig {

    public static final RemoteConfig INSTANCE = new RemoteConfig();

    public static RemoteConfig getInstance() {
        return INSTANCE;
    }

    public boolean isEnabled(String key) {
        return FirebaseRemoteConfig.getInstance().getBoolean(key);
    }

    public long getLong(String key) {
        return FirebaseRemoteConfig.getInstance().getLong(key);
    }
}
