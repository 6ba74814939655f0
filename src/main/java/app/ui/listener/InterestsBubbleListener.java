/*
 * Keeps the interests activity's selected count and id set in step with bubble picker selections.
 * After each change it updates the next button, then sets the item's selected flag.
 */
package app.ui.listener;

import com.fentedex.news.activity.InterestsSettingActivity;
import com.igalata.bubblepicker.BubblePickerListener;
import com.igalata.bubblepicker.model.PickerItem;

public class InterestsBubbleListener implements BubblePickerListener {

    public final InterestsSettingActivity activity;

    public InterestsBubbleListener(InterestsSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onBubbleDeselected(PickerItem item) {
        // This decrement mirrors the increment in onBubbleSelected; updateNextButton runs after
        // both fields change, so it sees the new values.
        activity.selectedCount--;
        activity.selectedIds.remove(item.getId());
        activity.updateNextButton();
        item.setSelected(false);
    }

    @Override
    public void onBubbleSelected(PickerItem item) {
        activity.selectedCount++;
        activity.selectedIds.add(item.getId());
        activity.updateNextButton();
        item.setSelected(true);
    }
}
