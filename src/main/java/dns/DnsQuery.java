package dns;

/**
 * A host name to resolve.
 */
public class DnsQuery {
    public final String hostname;

    public DnsQuery(String hostname) {
        this.hostname = hostname;
    }
}
