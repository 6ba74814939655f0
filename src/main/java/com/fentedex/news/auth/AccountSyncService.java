/*
 * Runs an Android sync adapter. The service builds one adapter in onCreate and returns that
 * adapter's binder from onBind. Each sync run only posts a change notification on the stub
 * provider's content URI, so any observer registered on that URI is told to refresh.
 */
package com.fentedex.news.auth;

import android.accounts.Account;
import android.app.Service;
import android.content.AbstractThreadedSyncAdapter;
import android.content.ContentProviderClient;
import android.content.Context;
import android.content.Intent;
import android.content.SyncResult;
import android.os.Bundle;
import android.os.IBinder;

import com.fentedex.common.account.StubProvider;

public class AccountSyncService extends Service {
    public SyncAdapter syncAdapter;

    @Override
    public IBinder onBind(Intent intent) {
        return syncAdapter.getSyncAdapterBinder();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        syncAdapter = new SyncAdapter(getApplicationContext(), true);
    }

    public static class SyncAdapter extends AbstractThreadedSyncAdapter {

        public SyncAdapter(Context context, boolean autoInitialize) {
            super(context, autoInitialize);
        }

        @Override
        public void onPerformSync(Account account, Bundle extras,
                                  String authority, ContentProviderClient provider,
                                  SyncResult syncResult) {
            // Passing false as the last argument means this notification does not ask the sync
            // framework to sync again.
            getContext().getContentResolver().notifyChange(StubProvider.CONTENT_URI, null, false);
        }
    }

}
