package dns;

/**
 * How a {@link MultiDnsResolver} uses its providers.
 */
public enum DnsStrategies {
    /**
     * Ask the providers in order and take the first non-empty answer.
     */
    DEFAULT
}
