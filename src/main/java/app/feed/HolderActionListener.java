/*
 * Callback that receives a RecyclerView view holder when an action on it occurs.
 */
package app.feed;

import androidx.recyclerview.widget.RecyclerView;

public interface HolderActionListener {

    void onHolderAction(RecyclerView.ViewHolder holder);
}
