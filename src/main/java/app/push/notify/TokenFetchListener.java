/*
 * Handles the end of a Firebase instance-ID token request. It clears
 * MediaTrackUtils.tokenFetching, logs a failure or a null result, and otherwise passes the token
 * to PushSwitch.updateToken without checking whether it is empty.
 */
package app.push.notify;

import com.transsion.push.utils.PushLogUtils;

import app.media.common.track.util.helper.MediaTrackUtils;

public final class TokenFetchListener implements com.google.android.gms.tasks.OnCompleteListener<com.google.firebase.iid.InstanceIdResult> {
    public TokenFetchListener() {
        super();
    }

    @Override
    public void onComplete(com.google.android.gms.tasks.Task<com.google.firebase.iid.InstanceIdResult> task) {
        // Cleared before any check, so the flag resets on failure as well.
        MediaTrackUtils.tokenFetching = false;
        if(!task.isSuccessful()) {
            PushLogUtils.LOG.d("Initialize token，getInstanceId failed" + task.getException());
        } else {
            if(task.getResult() == null) {
                PushLogUtils.LOG.d("Initialize token, result empty");
            } else {
                PushSwitch.updateToken(task.getResult().getToken());
            }
        }
    }
}
