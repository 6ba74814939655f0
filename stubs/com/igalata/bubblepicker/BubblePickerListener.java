// Stand-in for the Bubble-Picker library (com.igalata.bubblepicker), not served by the registry: only the
// members the app calls.
package com.igalata.bubblepicker;

import com.igalata.bubblepicker.model.PickerItem;

public interface BubblePickerListener {
    void onBubbleSelected(PickerItem item);

    void onBubbleDeselected(PickerItem item);
}
