package app.core.ui.res;

import com.transsnet.news.more.ngblog.R;

/**
 * String ids of the nickname screen.
 */
public final class ResourceStrings {
    public static final int nick_save = R.string.nick_save;
    public static final int saving = R.string.saving;
    public static final int pls_enter_nickname = R.string.pls_enter_nickname;
    public static final int nickname_too_short = R.string.nickname_too_short;
    public static final int nickname_saved = R.string.nickname_saved;
    public static final int nickname_was_taken = R.string.nickname_was_taken;
    public static final int save_error = R.string.save_error;
    public static final int no_connectivity = R.string.no_connectivity;
    public static final int ok = R.string.ok;

    private ResourceStrings() {
    }
}
