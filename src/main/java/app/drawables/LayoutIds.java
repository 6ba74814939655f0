package app.drawables;

import com.transsnet.news.more.ngblog.R;

/**
 * Layout ids of the shared dialogs, toasts and widgets.
 */
public final class LayoutIds {
    public static final int nickname_dialog = R.layout.nickname_dialog;
    public static final int common_toast = R.layout.common_toast;
    public static final int common_toast_normal = R.layout.common_toast_normal;
    public static final int progress_button = R.layout.progress_button;
}
