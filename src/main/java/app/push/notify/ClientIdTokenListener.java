/*
 * Handles the end of a Firebase instance-ID token request. If the request succeeds with a
 * non-empty token, it stores the token under "push_token" in PushRepository and then asks the
 * callback's repository for a client ID, passing along the callback's listener. If the request
 * fails or the token is empty, it tells that listener "get token fail". The held ClientIdCallback
 * is read only as a PushRepository.TokenCallback, whose repository and listener fields drive the
 * follow-up.
 */
package app.push.notify;

import android.text.TextUtils;

import com.transsion.push.IClientIdListener;
import com.transsion.push.config.PushRepository;
import com.transsion.push.utils.PushLogUtils;

public final class ClientIdTokenListener implements com.google.android.gms.tasks.OnCompleteListener<com.google.firebase.iid.InstanceIdResult> {

    public final ClientIdCallback callbackHolder;

    public ClientIdTokenListener(ClientIdCallback callbackHolder) {
        this.callbackHolder = callbackHolder;
    }

    @Override
    public void onComplete(com.google.android.gms.tasks.Task<com.google.firebase.iid.InstanceIdResult> task) {
        // A null task is only logged, and the listener hears neither success nor failure.
        if(task == null) {
            PushLogUtils.LOG.d("Initialize token，task is null");
        } else {
            if (!task.isSuccessful()) {
                PushLogUtils.LOG.d("Initialize token，getInstanceId failed" + task.getException());
                if (this.callbackHolder != null) {
                    // The callback must be a PushRepository.TokenCallback, or this cast throws.
                    IClientIdListener listener = ((PushRepository.TokenCallback) this.callbackHolder).listener;
                    if (listener != null) {
                        listener.onFail("get token fail");
                    }
                }
            } else {
                // A successful task can still carry a null result or an empty token, and both lead
                // to the failure branch below.
                if (task.getResult() != null && !TextUtils.isEmpty(task.getResult().getToken())) {
                    String token = task.getResult().getToken();
                    PushLogUtils.LOG.info("updateToken token updated");
                    // The token is stored before the client-ID request starts.
                    PushRepository.getInstance().putSpValue("push_token", token);
                    if(this.callbackHolder != null) {
                        PushRepository.TokenCallback cb = (PushRepository.TokenCallback) this.callbackHolder;
                        // On this path the listener is not called directly; it is handed to
                        // requestClientId.
                        cb.repository.requestClientId(cb.listener);
                    }

                } else {
                    PushLogUtils.LOG.d("Initialize token, result empty");
                    if (this.callbackHolder != null) {
                        IClientIdListener listener = ((PushRepository.TokenCallback) this.callbackHolder).listener;
                        if (listener != null) {
                            listener.onFail("get token fail");
                        }
                    }
                }
            }
        }
    }
}
