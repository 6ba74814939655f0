// Stand-in for Firebase's FirebaseInstanceId (com.google.firebase:firebase-iid), not served by the
// registry: only the members the app calls. As the real one does, the id and the push token are made on
// this device and kept in the app's preferences (com.google.android.gms.appid); a newly made token is
// handed to the app's messaging service (NEW_TOKEN to the service that takes MESSAGING_EVENT, so its
// onNewToken runs). No push server is reached, so no push is ever sent to the token.
package com.google.firebase.iid;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;

import java.util.UUID;

public class FirebaseInstanceId {
    private static final FirebaseInstanceId INSTANCE = new FirebaseInstanceId();

    public static FirebaseInstanceId getInstance() {
        return INSTANCE;
    }

    private static SharedPreferences prefs() {
        return FirebaseApp.getInstance().getApplicationContext()
                .getSharedPreferences("com.google.android.gms.appid", Context.MODE_PRIVATE);
    }

    public synchronized String getId() {
        String id = prefs().getString("id", null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            prefs().edit().putString("id", id).commit();
        }
        return id;
    }

    public synchronized Task<InstanceIdResult> getInstanceId() {
        final String current = getId();
        String made = prefs().getString("token", null);
        if (made == null) {
            made = current + ":" + UUID.randomUUID().toString().replace("-", "");
            prefs().edit().putString("token", made).commit();
            Context context = FirebaseApp.getInstance().getApplicationContext();
            ResolveInfo service = context.getPackageManager().resolveService(
                    new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(context.getPackageName()), 0);
            if (service != null) {
                context.startService(new Intent("com.google.firebase.messaging.NEW_TOKEN")
                        .setClassName(context, service.serviceInfo.name).putExtra("token", made));
            }
        }
        final String token = made;
        return Tasks.forResult(new InstanceIdResult() {
            @Override
            public String getId() {
                return current;
            }

            @Override
            public String getToken() {
                return token;
            }
        });
    }

    /** Drops the id and its token; the next ones are new. */
    public synchronized void deleteInstanceId() {
        prefs().edit().clear().commit();
    }
}
