package app.drawables;

import com.transsnet.news.more.ngblog.R;

/**
 * String ids of the shared dialogs and widgets.
 */
public final class StringIds {
    public static final int change_nick_name_tips = R.string.change_nick_name_tips;
    public static final int loading = R.string.loading;
    public static final int nick_save = R.string.nick_save;
    public static final int nickname_saved = R.string.nickname_saved;
    public static final int nickname_was_taken = R.string.nickname_was_taken;
    public static final int no_connectivity = R.string.no_connectivity;
    public static final int ok = R.string.ok;
    public static final int pls_enter_nickname = R.string.pls_enter_nickname;
    public static final int registration_successful = R.string.registration_successful;
    public static final int save_error = R.string.save_error;
}
