/*
 * String resource ids held as int fields. Four are initialized inline as compile-time constants.
 * The other twelve are blank finals set in the static block, so they are not constant expressions,
 * cannot serve as switch case labels, and are not inlined into other classes.
 */
package app.ui.ids;

public final class StringIds {

    public static final int cancel = 2131820647;
    public static final int install = 2131821010;
    public static final int load_bundle_error = 2131821060;
    public static final int no_pligun_warning = 2131821222;
    /**
     * Java requires each blank final below to be assigned exactly once in the static initializer,
     * or the class does not compile.
     */
    public static final int update_warning;
    public static final int update_warning_content;
    public static final int pre_download;
    public static final int installing;
    public static final int install_success;
    public static final int install_error;
    public static final int dowload_error;
    public static final int download_percent;
    public static final int download_cancel;
    public static final int installing_warning;
    public static final int install_warning_content;
    public static final int install_warning;

    static {
        download_cancel = 2131820805;
        download_percent = 2131820808;
        dowload_error = 2131820802;
        install_success = 2131821012;
        install_error = 2131821011;
        installing_warning = 2131821017;
        installing = 2131821016;
        pre_download = 2131821388;
        install_warning_content = 2131821015;
        install_warning = 2131821014;
        update_warning_content = 2131821682;
        update_warning = 2131821681;
    }
}
