/*
 * Shows one selectable option: an inflated label and check icon whose look follows a selection
 * flag kept in this view. setSelected stores the flag without passing it to the base View, shows
 * the icon only when selected and switches the label between two resource colours. isSelected
 * returns that stored flag.
 */
package com.fentedex.news.offline;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.transsnet.news.more.ngblog.R;

public class ItemPanel extends FrameLayout {

    public TextView label;
    public ImageView checkedIcon;
    public boolean selected;

    public ItemPanel(@NonNull Context context) {
        this(context, null);
    }

    public ItemPanel(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ItemPanel(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttrs) {
        super(context, attrs, defStyleAttrs);
        LayoutInflater.from(getContext()).inflate(R.layout.offline_setting_item, this);
        label = findViewById(R.id.item_text);

        checkedIcon = findViewById(R.id.item_checked);
    }

    @Override
    public boolean isSelected() {
        return selected;
    }

    @Override
    public void setSelected(boolean selected) {
        this.selected = selected;
        // Only the label gets the platform selected state, so label selectors can react to it.
        label.setSelected(selected);
        checkedIcon.setVisibility(this.selected ? VISIBLE : GONE);
        Resources resources = getResources();
        label.setTextColor(this.selected ? resources.getColor(R.color.lightish_red) : resources.getColor(R.color.dark));
    }

    /**
     * The int is read as a string resource id, which is why DownloadPanel passes its counts as
     * text to the other overload.
     */
    public void setText(int id) {
        label.setText(id);
    }

    public void setText(CharSequence text) {
        label.setText(text);
    }
}
