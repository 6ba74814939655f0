package com.transsion.push.config;

import com.transsion.push.IClientIdListener;

import app.push.notify.ClientIdCallback;

/**
 * Holds the repository and the listener waiting for a token, for ClientIdTokenListener.
 */
public final class PushRepository$TokenCallback implements ClientIdCallback {
    public final PushRepository this$0;
    public final IClientIdListener val$listener;

    public PushRepository$TokenCallback(PushRepository repository, IClientIdListener listener) {
        this.this$0 = repository;
        this.val$listener = listener;
    }
}
