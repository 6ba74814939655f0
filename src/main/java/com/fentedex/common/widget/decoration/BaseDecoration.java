package com.fentedex.common.widget.decoration;

import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.dialog.section.listener.SectionProvider;

/**
 * Groups the items of a list by the section title its provider gives for each position. The first
 * item of a section gets room for a header above it, the others a divider line.
 */
public abstract class BaseDecoration extends RecyclerView.ItemDecoration {

    /**
     * Switches of a decoration; it is one object under each name the screens use.
     */
    public static class Options {
        /**
         * Cache the section header views instead of asking the provider on every draw.
         */
        public boolean enabled;
        public boolean cacheable;
        public boolean a;
        /**
         * Also draw a divider between a section header and the section's first item.
         */
        public boolean firstLineDraw;
        public boolean drawSectionLine;
        /**
         * Lay headers out across the list's full width, paddings included.
         */
        public boolean alignExactly;
        public boolean alignParentVertical;

        public boolean cacheHeaders() {
            return enabled || cacheable || a;
        }

        public boolean lineUnderHeader() {
            return firstLineDraw || drawSectionLine;
        }

        public boolean fullWidth() {
            return alignExactly || alignParentVertical;
        }
    }

    public interface OnGroupClickListener {
        void onClick(int position, int id);
    }

    public final SectionProvider provider;

    public final Options options = new Options();
    public final Options config = options;
    public final Options cache = options;
    public final Options headerCache = options;
    public final Options builder = options;
    public final Options alignConfig = options;
    public final Options stickyConfig = options;

    public int groupHeight;
    public int divideHeight;
    public int divideColor;
    public final Paint dividePaint = new Paint();
    public int groupBackground;
    public final Paint groupPaint = new Paint();

    public OnGroupClickListener onGroupClickListener;

    /**
     * Header rectangles drawn in the last pass, by the position whose header they show; null until
     * something is drawn.
     */
    public SparseArray<Rect> data;
    /**
     * Height of the band at the top of the list where the sticky header sits.
     */
    public int height;
    public boolean cancelIntercept;

    public BaseDecoration(SectionProvider provider) {
        this.provider = provider;
    }

    public String getGroupName(int position) {
        if (position < 0) {
            return null;
        }
        return provider.sectionTitle(position);
    }

    public boolean isFirstInGroup(int position) {
        if (position < 0) {
            return false;
        }
        String name = getGroupName(position);
        if (name == null) {
            return false;
        }
        if (position == 0) {
            return true;
        }
        return !TextUtils.equals(getGroupName(position - 1), name);
    }

    public boolean isLastInGroup(int position, int itemCount) {
        if (position + 1 >= itemCount) {
            return true;
        }
        return !TextUtils.equals(getGroupName(position), getGroupName(position + 1));
    }

    public int getFirstInGroup(int position) {
        String name = getGroupName(position);
        int first = position;
        while (first > 0 && TextUtils.equals(getGroupName(first - 1), name)) {
            first--;
        }
        return first;
    }

    /**
     * Whether the item is in the first row of its section (always the case in a linear list).
     */
    public boolean isFirstLineInGroup(RecyclerView parent, int position) {
        if (isFirstInGroup(position)) {
            return true;
        }
        RecyclerView.LayoutManager manager = parent.getLayoutManager();
        if (manager instanceof GridLayoutManager && getGroupName(position) != null) {
            int spanCount = ((GridLayoutManager) manager).getSpanCount();
            return position - getFirstInGroup(position) < spanCount;
        }
        return false;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        if (isFirstLineInGroup(parent, position)) {
            outRect.top = groupHeight + (options.lineUnderHeader() ? divideHeight : 0);
        } else {
            outRect.top = divideHeight;
        }
    }

    /**
     * Makes the last item of each section fill the rest of its grid row, so every section starts
     * on a new row.
     */
    public void applyGridSpan(RecyclerView recyclerView, final GridLayoutManager gridLayoutManager) {
        final int spanCount = gridLayoutManager.getSpanCount();
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                String name = getGroupName(position);
                String next;
                try {
                    next = getGroupName(position + 1);
                } catch (RuntimeException e) {
                    next = name;
                }
                if (!TextUtils.equals(name, next)) {
                    int first = getFirstInGroup(position);
                    return spanCount - (position - first) % spanCount;
                }
                return 1;
            }
        });
        recyclerView.setLayoutManager(gridLayoutManager);
    }

    /**
     * A tap on a drawn header goes to the group click listener; returns whether one took it.
     */
    public boolean handleClick(MotionEvent event) {
        if (data == null || onGroupClickListener == null) {
            return false;
        }
        int x = (int) event.getX();
        int y = (int) event.getY();
        for (int i = 0; i < data.size(); i++) {
            Rect rect = data.valueAt(i);
            if (rect.contains(x, y)) {
                onGroupClickListener.onClick(data.keyAt(i), View.NO_ID);
                return true;
            }
        }
        return false;
    }
}
