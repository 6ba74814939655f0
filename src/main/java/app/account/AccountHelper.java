package app.account;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;

import com.fentedex.common.base.BaseAccountAuthenticatorActivity;
import com.fentedex.common.data.AccountInfo;
import com.fentedex.common.data.BaseResponse;
import com.fentedex.common.network.ApiService;
import com.fentedex.news.auth.AuthActivity;
import com.fentedex.news.auth.LoginActivity;
import com.google.android.gms.tasks.TaskExecutors;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.gson.JsonObject;
import com.transsnet.news.more.ngblog.R;

import java.io.IOException;

import app.context.AppContext;
import app.util.CachePrefs;
import app.util.RxBus;
import event.BooleanEvent;
import event.BundleEvent;
import net.jalvovia.ApiClient;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Keeps the signed-in account: the Android account of this app's type (R.string.account_type) holds the
 * access token ("access_token") and the refresh token; the user id, nickname, last account name and the
 * third-party profile are kept in the news preferences.
 */
public class AccountHelper {

    public static final String TOKEN_TYPE = "access_token";
    public static final String KEY_REFRESH_TOKEN = "refresh_token";
    public static final String KEY_USER_ID = "account_user_id";
    public static final String KEY_NICK_NAME = "account_nick_name";
    public static final String KEY_LAST_ACCOUNT = "account_last_name";
    /** Push service id sent with the tokens. */
    public static final int PUSH_SERVICE_PROVIDER = 1;

    public interface LoginCallback {
        void onSuccess();

        void onError();
    }

    /**
     * Name and picture of the third-party account (Facebook, Google, Twitter) used to sign in.
     */
    public static class ThirdPartyInfo {
        public String platform;
        public String name;
        public String userName;
        public String avatarUrl;
        public int idHash;

        public void load(SharedPreferences prefs) {
            platform = prefs.getString("third_party_platform", null);
            name = prefs.getString("third_party_name", null);
            userName = prefs.getString("third_party_user_name", null);
            avatarUrl = prefs.getString("third_party_avatar", null);
            idHash = prefs.getInt("third_party_id_hash", 0);
        }

        public void save() {
            CachePrefs.getNewsPrefs().edit()
                    .putString("third_party_platform", platform)
                    .putString("third_party_name", name)
                    .putString("third_party_user_name", userName)
                    .putString("third_party_avatar", avatarUrl)
                    .putInt("third_party_id_hash", idHash)
                    .apply();
        }

        /**
         * Stores the profile again after a field (the Twitter user name) was set.
         */
        public void refresh() {
            save();
        }

        public void clear() {
            platform = null;
            name = null;
            userName = null;
            avatarUrl = null;
            idHash = 0;
            save();
        }
    }

    public static volatile AccountHelper instance;

    public static AccountHelper getInstance() {
        if (instance == null) {
            synchronized (AccountHelper.class) {
                if (instance == null) {
                    instance = new AccountHelper(AppContext.context);
                }
            }
        }
        return instance;
    }

    public final Context context;
    public final AccountManager accountManager;
    public final String accountType;

    public String userId;
    public String nickName;
    public String lastAccount;
    public String authToken;
    public AccountInfo accountInfo;
    public AccountInfo userInfo;
    public final ThirdPartyInfo thirdPartyInfo = new ThirdPartyInfo();

    /** Told once when the login that requireLogin opened completes. */
    public AccountChangeListener pendingListener;
    public String loginSource;

    public AccountHelper(Context context) {
        this.context = context;
        this.accountManager = AccountManager.get(context);
        this.accountType = context.getString(R.string.account_type);
        SharedPreferences prefs = CachePrefs.getNewsPrefs();
        lastAccount = prefs.getString(KEY_LAST_ACCOUNT, null);
        thirdPartyInfo.load(prefs);
        Account account = findAccount();
        if (account != null) {
            userId = prefs.getString(KEY_USER_ID, null);
            nickName = prefs.getString(KEY_NICK_NAME, null);
            authToken = accountManager.peekAuthToken(account, TOKEN_TYPE);
        }
    }

    public static ApiService api() {
        return ApiClient.createApi(ApiService.class);
    }

    /**
     * The signed-in account of this app's type, or null.
     */
    public Account findAccount() {
        try {
            Account[] accounts = accountManager.getAccountsByType(accountType);
            return accounts.length > 0 ? accounts[0] : null;
        } catch (SecurityException e) {
            return null;
        }
    }

    public Account getAccount() {
        return findAccount();
    }

    public String getUserId() {
        return userId;
    }

    public String getUserToken() {
        Account account = findAccount();
        if (account == null) {
            return null;
        }
        String token = accountManager.peekAuthToken(account, TOKEN_TYPE);
        return token != null ? token : authToken;
    }

    public boolean isThirdPartyLogin() {
        Account account = findAccount();
        return account != null && !TextUtils.isEmpty(thirdPartyInfo.platform)
                && thirdPartyInfo.platform.equals(account.name);
    }

    public String getDisplayName() {
        if (!TextUtils.isEmpty(nickName)) {
            return nickName;
        }
        if (accountInfo != null && !TextUtils.isEmpty(accountInfo.nickname)) {
            return accountInfo.nickname;
        }
        if (isThirdPartyLogin()) {
            return thirdPartyInfo.name;
        }
        return null;
    }

    public String getAvatarUrl() {
        if (findAccount() == null) {
            return null;
        }
        if (accountInfo != null && !TextUtils.isEmpty(accountInfo.avatar)) {
            return accountInfo.avatar;
        }
        if (isThirdPartyLogin()) {
            return thirdPartyInfo.avatarUrl;
        }
        return null;
    }

    /**
     * Calls the listener at once when signed in (second argument false); otherwise opens the login
     * screen and calls it with the new account (second argument true) once the login completes.
     */
    public void requireLogin(Activity activity, AccountChangeListener listener) {
        Account account = findAccount();
        if (account != null) {
            if (listener != null) {
                listener.onLoginChanged(account, false);
            }
            return;
        }
        pendingListener = listener;
        Context from = activity != null ? activity : context;
        Intent intent = new Intent(from, LoginActivity.class);
        if (loginSource != null) {
            intent.putExtra("source", loginSource);
        }
        if (activity == null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        from.startActivity(intent);
    }

    public void requireLoginWithSource(Activity activity, AccountChangeListener listener, String source) {
        loginSource = source;
        requireLogin(activity, listener);
        loginSource = null;
    }

    public void login(AuthActivity activity, String account, String accessToken, String refreshToken,
                      String userId, String nickname) {
        completeLogin(activity, account, accessToken, refreshToken, userId, nickname, null, false);
    }

    /**
     * Adds (or updates) the Android account with its tokens, keeps the user, answers the waiting
     * authenticator request and tells everyone that a user signed in.
     */
    public void completeLogin(BaseAccountAuthenticatorActivity activity, String accountName, String accessToken,
                              String refreshToken, String userId, String nickname, String password,
                              boolean thirdParty) {
        for (Account old : accountManager.getAccountsByType(accountType)) {
            if (!old.name.equals(accountName)) {
                accountManager.removeAccountExplicitly(old);
            }
        }
        Account account = new Account(accountName, accountType);
        if (!accountManager.addAccountExplicitly(account, password, null) && password != null) {
            accountManager.setPassword(account, password);
        }
        accountManager.setAuthToken(account, TOKEN_TYPE, accessToken);
        accountManager.setUserData(account, KEY_REFRESH_TOKEN, refreshToken);

        this.userId = userId;
        this.nickName = nickname;
        this.authToken = accessToken;
        if (!thirdParty) {
            this.lastAccount = accountName;
            thirdPartyInfo.clear();
        }
        CachePrefs.getNewsPrefs().edit()
                .putString(KEY_USER_ID, userId)
                .putString(KEY_NICK_NAME, nickname)
                .putString(KEY_LAST_ACCOUNT, lastAccount)
                .putBoolean("subscribe_success", false)
                .putBoolean("subscribe_success_transsion", false)
                .apply();

        Bundle result = new Bundle();
        result.putString(AccountManager.KEY_ACCOUNT_NAME, accountName);
        result.putString(AccountManager.KEY_ACCOUNT_TYPE, accountType);
        result.putString(AccountManager.KEY_AUTHTOKEN, accessToken);
        if (activity != null) {
            activity.resultBundle = result;
            activity.setResult(Activity.RESULT_OK, new Intent().putExtras(result));
        }
        RxBus.Holder.instance.post(new BundleEvent(result));

        AccountChangeListener listener = pendingListener;
        pendingListener = null;
        if (listener != null) {
            listener.onLoginChanged(account, true);
        }
        RxBus.Holder.instance.post(new BooleanEvent(true));
        bindPushTokens();
        fetchAccountInfo(null);
    }

    /**
     * Removes the account and the kept user; the push tokens go back to the device alone.
     */
    public void logout() {
        Account account = findAccount();
        String token = getUserToken();
        if (account != null) {
            if (!TextUtils.isEmpty(token)) {
                api().logout(token).enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                    }
                });
            }
            accountManager.invalidateAuthToken(accountType, token);
            accountManager.removeAccountExplicitly(account);
        }
        userId = null;
        nickName = null;
        authToken = null;
        accountInfo = null;
        userInfo = null;
        thirdPartyInfo.clear();
        CachePrefs.getNewsPrefs().edit()
                .remove(KEY_USER_ID)
                .remove(KEY_NICK_NAME)
                .putBoolean("subscribe_success", false)
                .putBoolean("subscribe_success_transsion", false)
                .apply();
        RxBus.Holder.instance.post(new BooleanEvent(false));
        bindPushTokens();
    }

    public void updateNickName(String nickname) {
        nickName = nickname;
        if (accountInfo != null) {
            accountInfo.nickname = nickname;
        }
        CachePrefs.getNewsPrefs().edit().putString(KEY_NICK_NAME, nickname).apply();
    }

    /**
     * Loads the signed-in user's profile into accountInfo.
     */
    public void fetchAccountInfo(final LoginCallback callback) {
        if (findAccount() == null || TextUtils.isEmpty(userId)) {
            if (callback != null) {
                callback.onError();
            }
            return;
        }
        api().getAccountInfo(userId).enqueue(new Callback<BaseResponse<AccountInfo>>() {
            @Override
            public void onResponse(Call<BaseResponse<AccountInfo>> call, Response<BaseResponse<AccountInfo>> response) {
                BaseResponse<AccountInfo> body = response.body();
                if (response.isSuccessful() && body != null && body.bizCode == 10000 && body.data != null) {
                    accountInfo = body.data;
                    userInfo = body.data;
                    if (!TextUtils.isEmpty(body.data.nickname)) {
                        updateNickName(body.data.nickname);
                    }
                    if (callback != null) {
                        callback.onSuccess();
                    }
                } else if (callback != null) {
                    callback.onError();
                }
            }

            @Override
            public void onFailure(Call<BaseResponse<AccountInfo>> call, Throwable t) {
                if (callback != null) {
                    callback.onError();
                }
            }
        });
    }

    /**
     * Trades the refresh token for a new access token (blocking; called from the HTTP threads).
     * Returns the new token, or null when there is no account or the server refuses.
     */
    public synchronized String refreshAuthToken(String oldToken) {
        Account account = findAccount();
        if (account == null) {
            return null;
        }
        String current = accountManager.peekAuthToken(account, TOKEN_TYPE);
        if (!TextUtils.isEmpty(current) && oldToken != null && !current.equals(oldToken)) {
            // another request refreshed it meanwhile
            return current;
        }
        String refreshToken = accountManager.getUserData(account, KEY_REFRESH_TOKEN);
        if (TextUtils.isEmpty(refreshToken)) {
            return null;
        }
        try {
            Response<BaseResponse<JsonObject>> response = api().refreshAccessToken(refreshToken).execute();
            BaseResponse<JsonObject> body = response.body();
            if (!response.isSuccessful() || body == null || body.bizCode != 10000 || body.data == null
                    || !body.data.has("accessToken") || body.data.get("accessToken").isJsonNull()) {
                return null;
            }
            String newToken = body.data.get("accessToken").getAsString();
            if (oldToken != null) {
                accountManager.invalidateAuthToken(accountType, oldToken);
            }
            accountManager.setAuthToken(account, TOKEN_TYPE, newToken);
            if (body.data.has("refreshToken") && !body.data.get("refreshToken").isJsonNull()) {
                accountManager.setUserData(account, KEY_REFRESH_TOKEN, body.data.get("refreshToken").getAsString());
            }
            authToken = newToken;
            return newToken;
        } catch (IOException | RuntimeException e) {
            return null;
        }
    }

    /**
     * Binds the push tokens (the Firebase token and the push module's "transsion_token") to the
     * signed-in user, or to the device when nobody is signed in. Skipped once both are bound.
     */
    public void bindPushTokens() {
        final SharedPreferences prefs = CachePrefs.getNewsPrefs();
        if (prefs.getBoolean("subscribe_success", false) && prefs.getBoolean("subscribe_success_transsion", false)) {
            return;
        }
        FirebaseInstanceId.getInstance().getInstanceId().addOnSuccessListener(TaskExecutors.MAIN_THREAD, result -> {
            final String pushToken = result.getToken();
            final String notificationToken = prefs.getString("transsion_token", "");
            if (TextUtils.isEmpty(pushToken) && TextUtils.isEmpty(notificationToken)) {
                return;
            }
            Call<ResponseBody> call = findAccount() != null
                    ? api().bindUser(pushToken, notificationToken, PUSH_SERVICE_PROVIDER)
                    : api().bindDevice(pushToken, notificationToken, PUSH_SERVICE_PROVIDER);
            call.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    if (response.isSuccessful()) {
                        prefs.edit()
                                .putBoolean("subscribe_success", !TextUtils.isEmpty(pushToken))
                                .putBoolean("subscribe_success_transsion", !TextUtils.isEmpty(notificationToken))
                                .apply();
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                }
            });
        });
    }

    /**
     * Subscribes to the notification topic ("<country>-<language>", "-test" on test builds).
     */
    public void subscribeNotifications(String topic) {
        if (TextUtils.isEmpty(topic)) {
            return;
        }
        FirebaseMessaging.getInstance().subscribeToTopic(topic);
        CachePrefs.getNewsPrefs().edit().putString("notification_topic", topic).apply();
    }
}
