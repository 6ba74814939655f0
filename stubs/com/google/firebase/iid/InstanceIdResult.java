// Stand-in for Firebase's InstanceIdResult (com.google.firebase:firebase-iid), not served by the registry.
package com.google.firebase.iid;

public interface InstanceIdResult {
    String getId();

    String getToken();
}
