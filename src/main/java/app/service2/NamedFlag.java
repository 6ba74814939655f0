/*
 * Immutable holder for a single tag string set at construction.
 */
package app.service2;

public final class NamedFlag {
    public final String tag;

    public NamedFlag(String tag, boolean shouldBeIgnored) {
        this.tag = tag;
    }

}
