/*
 * Keeps normal link-span touch handling in a TextView. When a finger lift lands on no link, it
 * passes a click to the TextView's parent ViewGroup, so the surrounding view still receives the
 * tap.
 */
package app.feed.item;

import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.TextView;

public class ClickableLinkMovementMethod extends LinkMovementMethod {
    public static ClickableLinkMovementMethod instance;

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
        boolean result = super.onTouchEvent(widget, buffer, event);
        // Only unhandled ACTION_UP events are forwarded. Down and move events stay with the link
        // handling, and a non-ViewGroup parent gets nothing.
        if (!result && event.getAction() == MotionEvent.ACTION_UP) {
            ViewParent parent = widget.getParent();
            if (parent instanceof ViewGroup) {
                return ((ViewGroup) parent).performClick();
            }
        }
        return result;
    }
}
