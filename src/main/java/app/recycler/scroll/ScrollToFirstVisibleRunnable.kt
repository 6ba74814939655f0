/*
 * Finds the recycler view through the owner's host, asks its linear layout manager for the first
 * fully visible item and scrolls there, so the list snaps onto that item.
 */
package app.recycler.scroll

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.resource.id.ResourceIds

/**
 * Scrolls the recycler view to its first completely visible position.
 */
class ScrollToFirstVisibleRunnable(val owner: ScrollOwner) : Runnable {

    override fun run() {
        // The layout manager must be a LinearLayoutManager, or this cast throws.
        val layoutManager = owner.host.findViewById<RecyclerView>(ResourceIds.recyclerView).layoutManager as LinearLayoutManager

        layoutManager.findFirstCompletelyVisibleItemPosition().let {
            // -1 means no item is fully visible, so nothing scrolls.
            if (it != -1) {
                owner.host.findViewById<RecyclerView>(ResourceIds.recyclerView).scrollToPosition(it)
            }
        }
    }
}
