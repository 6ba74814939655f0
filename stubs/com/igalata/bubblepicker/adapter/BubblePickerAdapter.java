// Stand-in for the Bubble-Picker library (com.igalata.bubblepicker), not served by the registry: only the
// members the app calls.
package com.igalata.bubblepicker.adapter;

import com.igalata.bubblepicker.model.PickerItem;

public interface BubblePickerAdapter {
    int getTotalCount();

    PickerItem getItem(int position);
}
