/*
 * Decides whether the detail list is scrolled to its top, reading the RecyclerView from the host
 * cast to NewsDetailListener. It returns true when no child is laid out, or when the first visible
 * position is 0 and that child's top edge sits at 0. A null host or recycler gives false.
 */
package news.detail.view;

import android.os.Build;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ScrollView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.newsdetail.NewsDetailListener;

public class ScrollTopChecker {

    public interface ScrollHost {

    }

    public ScrollHost host;
    public int sdkVersion = Build.VERSION.SDK_INT;

    public boolean isAtTop() {
        // A non-null host must be a NewsDetailListener, or this cast throws ClassCastException.
        RecyclerView root = host == null ? null : ((NewsDetailListener) host).activity.detailRecycler;
        if (root == null) return false;
        boolean result = false;
        if ((Object) root instanceof AdapterView) {
            final AdapterView<?> listView = (AdapterView<?>) (Object) root;
            int firstVisibleItem = listView.getFirstVisiblePosition();
            final View topChild = listView.getChildAt(0);
            if (topChild == null) {
                result = true;
            } else if (firstVisibleItem != 0 || topChild.getTop() != 0) {
                result = false;
            } else {
                result = true;
            }
        } else if ((Object) root instanceof ScrollView) {
            final ScrollView scrollView = (ScrollView) (Object) root;
            // A scroll offset of zero or less counts as the top.
            if (scrollView.getScrollY() <= 0) {
                result = true;
            } else {
                result = false;
            }
        } else {
            // Any layout manager other than LinearLayoutManager, or none at all, leaves result
            // false.
            final RecyclerView.LayoutManager lm = root.getLayoutManager();
            if (lm instanceof LinearLayoutManager) {
                LinearLayoutManager llm = (LinearLayoutManager) lm;
                final int firstVisibleItem = llm.findFirstVisibleItemPosition();
                final View topChild = root.getChildAt(0);
                if (topChild == null) {
                    result = true;
                } else if (firstVisibleItem == 0 && topChild.getTop() == 0) {
                    result = true;
                }
            }
        }
        return result;
    }
}
