/*
 * Plain data holder for a channel's name, url, sort order and enabled flag.
 */
package u.a.b.guide;

public class ChannelConfig {
    public String name;
    public String url;
    public int sortOrder;
    public boolean enabled;
}
