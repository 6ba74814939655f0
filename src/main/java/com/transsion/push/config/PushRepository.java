package com.transsion.push.config;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.firebase.iid.FirebaseInstanceId;
import com.transsion.push.IClientIdListener;

import app.push.notify.ClientIdCallback;
import app.push.notify.ClientIdTokenListener;

/**
 * Push settings kept in the "push_sp" preferences: token, client id and topics.
 */
public class PushRepository {
    public static final PushRepository instance = new PushRepository();
    public Context context;

    public static PushRepository getInstance() {
        return instance;
    }

    public void init(Context context) {
        this.context = context;
    }

    public SharedPreferences getSp() {
        return context.getSharedPreferences("push_sp", Context.MODE_PRIVATE);
    }

    public void putSpValue(String key, String value) {
        getSp().edit().putString(key, value).apply();
    }

    public String getSpValue(String key) {
        return getSp().getString(key, "");
    }

    /**
     * Gives the stored client id; without one the request fails, as no push server hands one out
     * here. Without a push token, the token is fetched first and the request then repeated.
     */
    public void requestClientId(IClientIdListener listener) {
        if (listener == null) {
            return;
        }
        if (TextUtils.isEmpty(getSpValue("push_token"))) {
            FirebaseInstanceId.getInstance().getInstanceId()
                    .addOnCompleteListener(new ClientIdTokenListener(new TokenCallback(this, listener)));
            return;
        }
        String clientId = getSpValue("client_id");
        if (!TextUtils.isEmpty(clientId)) {
            listener.onSuccess(clientId);
        } else {
            listener.onFail("no client id");
        }
    }

    /**
     * Holds the repository and the listener waiting for a token, for ClientIdTokenListener.
     */
    public static final class TokenCallback implements ClientIdCallback {
        public final PushRepository repository;
        public final IClientIdListener listener;

        public TokenCallback(PushRepository repository, IClientIdListener listener) {
            this.repository = repository;
            this.listener = listener;
        }
    }
}
