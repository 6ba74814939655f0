package net.jalvovia;

import u.i.b.f.m.l0;
import u.i.b.f.m.m;

/**
 * Refreshes remote config, then has the resolver reload its host addresses.
 */
public class RemoteConfigRefreshTask implements Runnable {

    public final DnsResolver resolver;

    public RemoteConfigRefreshTask(DnsResolver resolver) {
        this.resolver = resolver;
    }

    @Override
    public void run() {
        try {
            // Fetch remote config, activate it, then reload the host addresses.
            u.i.b.f.m.k fetch = u.i.c.w.h.c().g.a(3600L).a(u.i.c.w.f.a);
            // refreshHosts runs only after the second step completes, so it reads the newly
            // activated value.
            u.i.b.f.m.e onFetched = fetchResult -> {
                u.i.b.f.m.k<Boolean> activate = u.i.c.w.h.c().a();
                u.i.b.f.m.e onActivated = activateResult -> resolver.refreshHosts();
                ((l0<Boolean>) activate).a(m.a, onActivated);
            };
            ((l0) fetch).a(m.a, onFetched);
        } catch (Exception e) {
            // Only exceptions raised while starting the steps are caught here.
            e.printStackTrace();
        }

    }

}
