/*
 * Layout resource ids held as int constants, two of them assigned in the static block.
 */
package app.ui.ids;

public final class LayoutIds {

    public static final int alert_dialog;
    public static final int plugin_dialog;
    public static final int alert_dialog_title = 2131492968;

    static {
        alert_dialog = 2131492967;
        plugin_dialog = 2131493511;
    }
}
