/*
 * Callback for a list item moved from one position to another.
 */
package app.feed;

public interface ItemMoveListener {
    void onItemMoved(int fromPosition, int toPosition);
}
