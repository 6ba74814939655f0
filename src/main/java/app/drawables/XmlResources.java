package app.drawables;

import com.transsnet.news.more.ngblog.R;

/**
 * XML resource ids.
 */
public final class XmlResources {
    public static final int remote_rconfig_defaults = R.xml.remote_rconfig_defaults;
}
