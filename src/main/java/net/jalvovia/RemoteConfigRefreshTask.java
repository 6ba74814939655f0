/*
 * Refreshes the DNS override from Firebase Remote Config. It fetches, activates, and then calls
 * refreshHosts on the given DnsResolver, in that order, so the resolver reads the newly active
 * value. Each step's listener runs on the main thread. refreshHosts does its address resolution on
 * its own thread, so the main thread is not blocked by lookups.
 */
package net.jalvovia;

import com.google.android.gms.tasks.TaskExecutors;

public class RemoteConfigRefreshTask implements Runnable {

    public final DnsResolver resolver;

    public RemoteConfigRefreshTask(DnsResolver resolver) {
        this.resolver = resolver;
    }

    @Override
    public void run() {
        try {
            // Fetch remote config, activate it, then reload the host addresses.
            com.google.android.gms.tasks.Task fetch = com.google.firebase.remoteconfig.FirebaseRemoteConfig.getInstance().fetch(3600L);
            // Completion listeners run on success and on failure, so activation and the host
            // refresh happen even when the fetch fails.
            com.google.android.gms.tasks.OnCompleteListener onFetched = fetchResult -> {
                com.google.android.gms.tasks.Task<Boolean> activate = com.google.firebase.remoteconfig.FirebaseRemoteConfig.getInstance().activate();
                com.google.android.gms.tasks.OnCompleteListener onActivated = activateResult -> resolver.refreshHosts();
                activate.addOnCompleteListener(TaskExecutors.MAIN_THREAD, onActivated);
            };
            fetch.addOnCompleteListener(TaskExecutors.MAIN_THREAD, onFetched);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

}
