package dns;

import java.io.IOException;
import java.net.InetAddress;
import java.util.List;

/**
 * One source of addresses for host names.
 */
public interface DnsProvider {
    List<InetAddress> resolve(DnsQuery query) throws IOException;
}
