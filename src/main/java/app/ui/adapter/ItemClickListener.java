/*
 * Forwards a click on an expandable-list row to the adapter's item listener as onGroupClick, with
 * the stored target. The listener is read at click time, so one set later still receives clicks,
 * and with none set the click does nothing.
 */
package app.ui.adapter;

import android.view.View;

import com.fentedex.news.expandablerecycleradapter.BaseExpandableRecyclerViewAdapter;

public class ItemClickListener implements View.OnClickListener {

    public final BaseExpandableRecyclerViewAdapter adapter;
    public final BaseExpandableRecyclerViewAdapter.ClickTarget item;

    public ItemClickListener(BaseExpandableRecyclerViewAdapter adapter, BaseExpandableRecyclerViewAdapter.ClickTarget item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View view) {
        BaseExpandableRecyclerViewAdapter.ItemListener itemListener = adapter.itemListener;
        if (itemListener != null) {
            itemListener.onGroupClick(item);
        }
    }
}
