/*
 * Hosts the social login dialog as a fragment tagged "LoginDialogFragment" and keeps the activity
 * open until a close event arrives. onCreate subscribes to two event-bus streams: BooleanEvent
 * goes to LoginCloseConsumer, and any StringEvent finishes the activity. Both subscriptions share
 * one CompositeDisposable, which is released in onDestroy. Results for request codes 140 and 9001
 * are handed to the dialog fragment.
 */
package com.fentedex.news.auth;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.fentedex.common.base.BaseAccountAuthenticatorActivity;
import com.fentedex.news.auth.account.LoginDialogFragment;

import java.lang.ref.WeakReference;

import event.BooleanEvent;
import event.StringEvent;
import app.util.RxBus;
import app.identity.NewsUtils;
import app.auth.LoginCloseConsumer;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.FlowableTransformer;

public class LoginActivity extends BaseAccountAuthenticatorActivity {

    public WeakReference<Activity> activityRef;

    public CompositeDisposable disposables;

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, 0);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only these two codes are forwarded, and only when the tagged dialog fragment exists. Any
        // other result stops here.
        if (requestCode == 140 || requestCode == 9001) {
            Fragment fragment = getSupportFragmentManager().findFragmentByTag("LoginDialogFragment");
            if (fragment != null) {
                fragment.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        activityRef = new WeakReference<>(LoginActivity.this);

        Disposable disposable = RxBus.Holder.INSTANCE.toObservable(BooleanEvent.class)
                .compose(NewsUtils::applySchedulers)
                .subscribe(new LoginCloseConsumer(this));
        // Created lazily on first use, so both subscriptions end up in the same container.
        if (disposables == null) {
            disposables = new CompositeDisposable();
        }
        disposables.add(disposable);

        Disposable disposable2 = RxBus.Holder.INSTANCE.toObservable(StringEvent.class)
                .compose(NewsUtils::applySchedulers)
                .subscribe(stringEvent -> {
                    // The finishing check keeps repeated events from calling finish a second time.
                    if (activityRef != null && activityRef.get() != null && !activityRef.get().isFinishing()) {
                        activityRef.get().finish();
                    }
                });
        if (disposables == null) {
            disposables = new CompositeDisposable();
        }
        disposables.add(disposable2);

        // Posting delays adding the dialog until after onCreate returns. If a fragment with the
        // tag already exists, it is shown rather than added again.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                FragmentManager fragmentManager = getSupportFragmentManager();
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                Fragment fragment = fragmentManager.findFragmentByTag("LoginDialogFragment");
                if (fragment == null)
                    transaction.add(new LoginDialogFragment(), "LoginDialogFragment");
                else
                    transaction.show(fragment);
                // This commit is allowed even after state has been saved, so a late-running post
                // does not throw.
                transaction.commitAllowingStateLoss();
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        RxBus.disposeResource(disposables);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // An empty Bundle is passed instead of outState, so fragment and view state are not
        // written into the saved state.
        super.onSaveInstanceState(new Bundle());
    }

}
