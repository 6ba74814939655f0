/*
 * Supplies the bubble picker with items read straight from the interests activity's bubble item
 * list, so the count and positions follow that list.
 */
package app.ui.listener;

import com.fentedex.news.activity.InterestsSettingActivity;
import com.igalata.bubblepicker.adapter.BubblePickerAdapter;
import com.igalata.bubblepicker.model.PickerItem;

public class InterestsPickerAdapter implements BubblePickerAdapter {

    public final InterestsSettingActivity activity;

    public InterestsPickerAdapter(InterestsSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public PickerItem getItem(int position) {
        // The position must lie within the list; an out-of-range position makes the list throw.
        return activity.bubbleItems.get(position);
    }

    @Override
    public int getTotalCount() {
        return activity.bubbleItems.size();
    }
}
