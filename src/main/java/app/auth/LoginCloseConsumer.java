/*
 * RxJava consumer that finishes the activity held in a LoginActivity's activityRef when it
 * receives a BooleanEvent whose flag is true.
 */
package app.auth;

import com.fentedex.news.auth.LoginActivity;

import event.BooleanEvent;

import io.reactivex.functions.Consumer;

public class LoginCloseConsumer implements Consumer {
    public final LoginActivity activity;

    public LoginCloseConsumer(LoginActivity loginActivity) {
        this.activity = loginActivity;
    }

    @Override
    public void accept(Object o) throws Exception {
        BooleanEvent booleanEvent = (BooleanEvent) o;
        // Both the reference and its target are checked, because the activity may already be gone
        // or finishing.
        if (booleanEvent.flag && activity.activityRef != null && activity.activityRef.get()
                != null && !activity.activityRef.get().isFinishing()) {
            activity.activityRef.get().finish();
        }
    }


}
