package app.core.ui.res;

import com.transsnet.news.more.ngblog.R;

/**
 * Layout ids of the nickname screen.
 */
public final class ResourceLayouts {
    public static final int nickname_dialog = R.layout.nickname_dialog;

    private ResourceLayouts() {
    }
}
