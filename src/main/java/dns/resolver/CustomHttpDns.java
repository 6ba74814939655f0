package dns.resolver;

import android.content.Context;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;

import dns.DnsProvider;
import dns.DnsQuery;
import net.jalvovia.DnsResolver;

/**
 * The addresses the app received for its hosts through remote config (see {@link DnsResolver}).
 */
public class CustomHttpDns implements DnsProvider {
    public final Context context;

    public CustomHttpDns(Context context) {
        this.context = context;
    }

    @Override
    public List<InetAddress> resolve(DnsQuery query) {
        List<InetAddress> addresses = DnsResolver.INSTANCE.resolvedHosts.get(query.hostname);
        return addresses != null ? new ArrayList<>(addresses) : new ArrayList<InetAddress>();
    }
}
