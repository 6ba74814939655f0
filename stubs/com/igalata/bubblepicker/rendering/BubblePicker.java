// Stand-in for the Bubble-Picker library's view (com.igalata.bubblepicker), not served by the registry:
// only the members the app calls. Instead of floating bubbles it lays the adapter's items out as round
// labels in rows; a tap selects or deselects an item and reports it to the listener.
package com.igalata.bubblepicker.rendering;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.igalata.bubblepicker.BubblePickerListener;
import com.igalata.bubblepicker.adapter.BubblePickerAdapter;
import com.igalata.bubblepicker.model.PickerItem;

import java.util.ArrayList;
import java.util.List;

public class BubblePicker extends LinearLayout {
    private static final int PER_ROW = 3;

    private BubblePickerAdapter adapter;
    private BubblePickerListener listener;
    private boolean centerImmediately;
    private float swipeMoveSpeed = 1f;
    private float step;
    private int bubbleSize = 50;
    private boolean paused;

    public BubblePicker(Context context) {
        this(context, null);
    }

    public BubblePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setAdapter(BubblePickerAdapter adapter) {
        this.adapter = adapter;
        build();
    }

    public void setListener(BubblePickerListener listener) {
        this.listener = listener;
    }

    public void setCenterImmediately(boolean centerImmediately) {
        this.centerImmediately = centerImmediately;
    }

    public void setSwipeMoveSpeed(float swipeMoveSpeed) {
        this.swipeMoveSpeed = swipeMoveSpeed;
    }

    public void setStep(float step) {
        this.step = step;
    }

    /** Bubble size from 1 to 100. */
    public void setBubbleSize(int bubbleSize) {
        this.bubbleSize = Math.max(1, Math.min(100, bubbleSize));
        build();
    }

    public void onPause() {
        paused = true;
    }

    public void onResume() {
        paused = false;
    }

    /** The items now selected, in adapter order. */
    public List<PickerItem> getSelectedItems() {
        List<PickerItem> selected = new ArrayList<>();
        if (adapter != null) {
            for (int i = 0; i < adapter.getTotalCount(); i++) {
                if (adapter.getItem(i).isSelected()) {
                    selected.add(adapter.getItem(i));
                }
            }
        }
        return selected;
    }

    private void build() {
        removeAllViews();
        if (adapter == null) {
            return;
        }
        LinearLayout row = null;
        for (int i = 0; i < adapter.getTotalCount(); i++) {
            if (i % PER_ROW == 0) {
                row = new LinearLayout(getContext());
                row.setGravity(Gravity.CENTER);
                addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            }
            final PickerItem item = adapter.getItem(i);
            final TextView bubble = new TextView(getContext());
            bubble.setGravity(Gravity.CENTER);
            bubble.setText(item.getTitle());
            int size = item.getImageSize() > 0 ? item.getImageSize() * bubbleSize / 20 : bubbleSize * 4;
            show(bubble, item);
            bubble.setOnClickListener(v -> {
                if (paused) {
                    return;
                }
                boolean nowSelected = !item.isSelected();
                item.setSelected(nowSelected);
                show(bubble, item);
                if (listener != null) {
                    if (nowSelected) {
                        listener.onBubbleSelected(item);
                    } else {
                        listener.onBubbleDeselected(item);
                    }
                }
            });
            row.addView(bubble, new LayoutParams(size, size));
        }
    }

    private void show(TextView bubble, PickerItem item) {
        GradientDrawable circle = new GradientDrawable();
        circle.setShape(GradientDrawable.OVAL);
        if (item.isSelected()) {
            circle.setColor(item.getColor());
            bubble.setTextColor(item.getSelectedTextColor());
        } else {
            circle.setColor(0);
            circle.setStroke(2, item.getColor());
            bubble.setTextColor(item.getTextColor());
        }
        bubble.setBackground(circle);
    }
}
