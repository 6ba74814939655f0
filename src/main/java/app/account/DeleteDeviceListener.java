package app.account;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.iid.InstanceIdResult;

import app.util.CachePrefs;
import okhttp3.ResponseBody;
import retrofit2.Callback;

/**
 * With the device's push token in hand, asks the server to drop the tokens bound to this device
 * (before the country, and so the notification topic, changes).
 */
public class DeleteDeviceListener implements OnCompleteListener<InstanceIdResult> {
    public final AccountHelper accountHelper;
    public final Callback<ResponseBody> callback;

    public DeleteDeviceListener(AccountHelper accountHelper, Callback<ResponseBody> callback) {
        this.accountHelper = accountHelper;
        this.callback = callback;
    }

    @Override
    public void onComplete(Task<InstanceIdResult> task) {
        if (!task.isSuccessful() || task.getResult() == null) {
            return;
        }
        String pushToken = task.getResult().getToken();
        String notificationToken = CachePrefs.getNewsPrefs().getString("transsion_token", "");
        AccountHelper.api().deleteByDevice(pushToken, notificationToken).enqueue(callback);
    }
}
