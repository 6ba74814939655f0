package app.push.notify;

import com.transsion.push.utils.PushLogUtils;

import u.i.c.k.o.a.u0;

public final class TokenFetchListener implements com.google.android.gms.tasks.OnCompleteListener<u.i.c.q.a> {
    public TokenFetchListener() {
        super();
    }

    @Override
    public void onComplete(com.google.android.gms.tasks.Task<u.i.c.q.a> task) {
        // This flag is cleared on every completion, before the result is checked.
        u0.b_3 = false;
        if(!task.d()) {
            PushLogUtils.LOG.d("Initialize token，getInstanceId failed" + task.a());
        } else {
            // A successful task can still hold no result; then the token is left unchanged.
            if(task.b() == null) {
                PushLogUtils.LOG.d("Initialize token, result empty");
            } else {
                PushSwitch.updateToken(task.b().a());
            }
        }
    }
}
