/*
 * Continues local news loading after the local city list fetch. It resolves the follow id again
 * and loads articles for it, or reports a failure if there is still none. Fetch errors go straight
 * to the listener.
 */
package app.feed;

import android.text.TextUtils;

import app.ui.listener.BooleanCallback;
import app.util2.LocationHelper;

public class LocationTokenCallback implements StringResultCallback {
    public final LocalNewsList locationList;
    public final boolean fromUser;
    public final DataCallback listener;

    public LocationTokenCallback(LocalNewsList locationList, boolean fromUser, DataCallback
            listener) {
        this.locationList = locationList;
        this.fromUser = fromUser;
        this.listener = listener;
    }

    @Override
    public void onResult(String adminCode) {
        String followId = LocationHelper.resolveFollowId(new BooleanCallback() {
            @Override
            public void onResult(boolean changed) {
                // The changed flag is forwarded to whichever location listener is set when it
                // fires.
                BooleanCallback callback = locationList.locationListener;
                if (callback != null) {
                    callback.onResult(changed);
                }
            }
        });
        if (!TextUtils.isEmpty(followId)) {
            locationList.loadFollowArticles(followId, fromUser, listener);
        } else {
            // A second empty follow id ends the chain with a failure instead of another fetch.
            listener.onFailure(new Throwable("followId is null"));
        }
    }

    @Override
    public void onError(Throwable throwable) {
        listener.onFailure(throwable);
    }
}
