/*
 * Forwards a long click on an expandable-list row to the adapter's item listener through
 * onGroupLongClick, reading the listener at click time.
 */
package app.ui.adapter;

import android.view.View;

import com.fentedex.news.expandablerecycleradapter.BaseExpandableRecyclerViewAdapter;

public class ItemLongClickListener implements View.OnLongClickListener {

    public final BaseExpandableRecyclerViewAdapter adapter;
    public final BaseExpandableRecyclerViewAdapter.ClickTarget item;

    public ItemLongClickListener(BaseExpandableRecyclerViewAdapter adapter, BaseExpandableRecyclerViewAdapter.ClickTarget item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public boolean onLongClick(View view) {
        BaseExpandableRecyclerViewAdapter.ItemListener itemListener = adapter.itemListener;
        if (itemListener != null) {
            // The listener's result decides whether the long click is consumed; with no listener,
            // false is returned and the event is left unconsumed.
            return itemListener.onGroupLongClick(item);
        }
        return false;
    }
}
