/*
 * View resource ids held as int fields. Five are initialized inline as compile-time constants. The
 * other fourteen are blank finals assigned in the static block.
 */
package app.ui.ids;

public final class ViewIds {

    public static final int buttonPanel;
    public static final int contentPanel;
    public static final int custom;
    public static final int customPanel;
    public static final int divider1 = 2131296620;
    public static final int divider2 = 2131296621;
    public static final int icon;
    public static final int message;
    public static final int negativeButton;
    public static final int neutralButton;
    public static final int parentPanel;
    public static final int positiveButton;
    public static final int progressBar1;
    public static final int scrollView;
    public static final int textView1;
    public static final int title_panel;
    public static final int title = 2131297783;
    public static final int title_divider = 2131297793;
    public static final int view1 = 2131298091;

    static {
        // Values assigned here are not constant expressions, so these fields cannot be used as
        // switch case labels or annotation values, unlike the five set inline.
        buttonPanel = 2131296454;
        contentPanel = 2131296556;
        custom = 2131296575;
        customPanel = 2131296576;
        icon = 2131296864;
        message = 2131297199;
        negativeButton = 2131297262;
        neutralButton = 2131297264;
        parentPanel = 2131297350;
        positiveButton = 2131297415;
        progressBar1 = 2131297436;
        scrollView = 2131297600;
        textView1 = 2131297765;
        title_panel = 2131297796;
    }
}
