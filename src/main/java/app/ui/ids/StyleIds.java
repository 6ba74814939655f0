/*
 * Style resource ids; AlertDialogStyle is set in the static block, so unlike
 * ProgressBar_Horizontal it is not a compile-time constant.
 */
package app.ui.ids;

public final class StyleIds {

    public static final int AlertDialogStyle;
    public static final int ProgressBar_Horizontal = 2131886395;

    static {
        AlertDialogStyle = 2131886082;
    }
}
