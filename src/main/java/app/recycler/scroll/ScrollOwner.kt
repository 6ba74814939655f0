package app.recycler.scroll

import android.view.View

/**
 * Gives ScrollToFirstVisibleRunnable the view that holds the recycler view it scrolls.
 */
interface ScrollOwner {
    val host: View
}
