package app.core.common.dns;

import net.jalvovia.DnsResolver;

/**
 * Posted at start-up: has the resolver read the host list from remote config again.
 */
public class DnsResolveTask implements Runnable {
    public final DnsResolver resolver;

    public DnsResolveTask(DnsResolver resolver) {
        this.resolver = resolver;
    }

    @Override
    public void run() {
        resolver.refreshHosts();
    }
}
