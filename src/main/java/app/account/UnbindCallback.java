package app.account;

import app.util.CachePrefs;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Once the device's tokens are dropped on the server they count as unbound, so the next
 * bindPushTokens binds them again.
 */
public class UnbindCallback implements Callback<ResponseBody> {
    public final AccountHelper accountHelper;

    public UnbindCallback(AccountHelper accountHelper) {
        this.accountHelper = accountHelper;
    }

    @Override
    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
        if (response.isSuccessful()) {
            CachePrefs.getNewsPrefs().edit()
                    .putBoolean("subscribe_success", false)
                    .putBoolean("subscribe_success_transsion", false)
                    .apply();
        }
    }

    @Override
    public void onFailure(Call<ResponseBody> call, Throwable t) {
    }
}
