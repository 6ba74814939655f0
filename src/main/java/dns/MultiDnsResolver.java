package dns;

import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

/**
 * Resolves through several providers: the first non-empty answer wins. When every provider fails,
 * the last failure is thrown.
 */
public class MultiDnsResolver {
    public final DnsStrategies strategy;
    public final DnsProvider[] providers;

    public MultiDnsResolver(DnsStrategies strategy, DnsProvider[] providers) {
        this.strategy = strategy;
        this.providers = providers;
    }

    public List<InetAddress> resolve(DnsQuery query) throws IOException {
        IOException failure = null;
        for (DnsProvider provider : providers) {
            try {
                List<InetAddress> addresses = provider.resolve(query);
                if (addresses != null && !addresses.isEmpty()) {
                    return new ArrayList<>(addresses);
                }
            } catch (IOException e) {
                failure = e;
            }
        }
        if (failure != null) {
            throw failure;
        }
        return new ArrayList<>();
    }
}
