// Stand-in for Firebase's FirebaseInstanceId (com.google.firebase:firebase-iid), not served by the
// registry: only the members the app calls. The id is made on this device; no push token is issued
// (token is null), since no push service is reached.
package com.google.firebase.iid;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.UUID;

public class FirebaseInstanceId {
    private static final FirebaseInstanceId INSTANCE = new FirebaseInstanceId();

    private String id = UUID.randomUUID().toString();

    public static FirebaseInstanceId getInstance() {
        return INSTANCE;
    }

    public String getId() {
        return id;
    }

    public Task<InstanceIdResult> getInstanceId() {
        final String current = id;
        return Tasks.forResult(new InstanceIdResult() {
            @Override
            public String getId() {
                return current;
            }

            @Override
            public String getToken() {
                return null;
            }
        });
    }

    /** Drops the id; the next one is new. */
    public void deleteInstanceId() {
        id = UUID.randomUUID().toString();
    }
}
