/*
 * Forwards each touch on a view to ArticleListFragment.handleListTouch, together with the stored
 * scroll listener, and never consumes the event.
 */
package app.news.pager;

import android.view.MotionEvent;
import android.view.View;

import com.fentedex.news.base.RefreshButtonShowScrollListener;
import com.fentedex.news.fragment.ArticleListFragment;

public final class ArticleListTouchListener implements View.OnTouchListener {
    private final RefreshButtonShowScrollListener scrollListener;

    public ArticleListTouchListener(RefreshButtonShowScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    public final boolean onTouch(View v, MotionEvent event) {
        ArticleListFragment.handleListTouch(this.scrollListener, v, event);
        // Returning false lets the view and its other handlers still process the touch.
        return false;
    }
}
