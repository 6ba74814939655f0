/*
 * Holds the check for blocked comment actions. isBlocked returns false for any listener, null
 * included.
 */
package app.ui.views;

import com.fentedex.news.widget.CommentBottomView;

public final class CommentActions {

    public static boolean isBlocked(CommentBottomView.CommentActionListener actionListener) {
        return false;
    }
}
