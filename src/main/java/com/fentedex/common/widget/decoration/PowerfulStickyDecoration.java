package com.fentedex.common.widget.decoration;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.SparseArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.dialog.section.listener.SectionProvider;

/**
 * Draws the provider's section view as a header over the first item of each section and keeps the
 * header of the topmost section stuck to the top of the list until the next section pushes it
 * away. Items inside a section are separated by divider lines.
 */
public class PowerfulStickyDecoration extends BaseDecoration {

    public int textPaddingLeft;
    public int textPaddingRight;
    public int headerPaddingLeft;
    public int headerPaddingRight;
    public int groupPaddingStart;
    public int groupPaddingEnd;
    /**
     * Extra room above the first item and below the last one.
     */
    public int startOffsetY;
    public int endOffsetY;

    public final SparseArray<View> headerViews = new SparseArray<>();

    public PowerfulStickyDecoration(SectionProvider provider, Object unused) {
        super(provider);
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        int position = parent.getChildAdapterPosition(view);
        if (position == 0) {
            outRect.top += startOffsetY;
        }
        if (position != RecyclerView.NO_POSITION && position == state.getItemCount() - 1) {
            outRect.bottom += endOffsetY;
        }
    }

    /**
     * Where the bottom of a stuck header sits.
     */
    public int stickyBottom(RecyclerView parent) {
        return parent.getPaddingTop() + groupHeight;
    }

    /**
     * Room kept between this header and the item, for headers another decoration draws below it.
     */
    public int spaceBelowHeader(RecyclerView parent, View child) {
        return 0;
    }

    public View getHeaderView(int position) {
        if (!options.cacheHeaders()) {
            return provider.sectionView(position);
        }
        int first = getFirstInGroup(position);
        View view = headerViews.get(first);
        if (view == null) {
            view = provider.sectionView(first);
            headerViews.put(first, view);
        }
        return view;
    }

    @Override
    public void onDrawOver(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.onDrawOver(c, parent, state);
        int itemCount = state.getItemCount();
        int childCount = parent.getChildCount();
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        boolean grid = parent.getLayoutManager() instanceof GridLayoutManager;
        int lineSpace = options.lineUnderHeader() ? divideHeight : 0;
        if (data == null) {
            data = new SparseArray<>();
        } else {
            data.clear();
        }
        height = groupHeight;
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position == RecyclerView.NO_POSITION) {
                continue;
            }
            String name = getGroupName(position);
            if (name != null && (isFirstInGroup(position) || i == 0)) {
                int bottom = Math.max(stickyBottom(parent),
                        child.getTop() - lineSpace - spaceBelowHeader(parent, child));
                // The next section pushes the stuck header up as it arrives.
                int sectionEnd = Integer.MAX_VALUE;
                for (int j = i; j < childCount; j++) {
                    View other = parent.getChildAt(j);
                    int otherPosition = parent.getChildAdapterPosition(other);
                    if (otherPosition == RecyclerView.NO_POSITION) {
                        continue;
                    }
                    if (!android.text.TextUtils.equals(getGroupName(otherPosition), name)) {
                        break;
                    }
                    if (isLastInGroup(otherPosition, itemCount)) {
                        sectionEnd = Math.max(other.getBottom(), sectionEnd == Integer.MAX_VALUE ? 0 : sectionEnd);
                    }
                }
                if (sectionEnd != Integer.MAX_VALUE && sectionEnd < bottom) {
                    bottom = sectionEnd;
                }
                drawHeader(c, parent, position, left, right, bottom);
                if (lineSpace > 0 && isFirstInGroup(position)) {
                    c.drawRect(left, child.getTop() - lineSpace, right, child.getTop(), dividePaint);
                }
            } else if (!isFirstLineInGroup(parent, position) && divideHeight > 0) {
                int lineLeft = grid ? child.getLeft() : left;
                int lineRight = grid ? child.getRight() : right;
                c.drawRect(lineLeft, child.getTop() - divideHeight, lineRight, child.getTop(), dividePaint);
            }
        }
    }

    public void drawHeader(Canvas c, RecyclerView parent, int position, int left, int right, int bottom) {
        int headerLeft;
        int headerRight;
        if (options.fullWidth()) {
            headerLeft = 0;
            headerRight = parent.getWidth();
        } else {
            headerLeft = left;
            headerRight = right;
        }
        headerLeft += textPaddingLeft + headerPaddingLeft + groupPaddingStart;
        headerRight -= textPaddingRight + headerPaddingRight + groupPaddingEnd;
        int top = bottom - groupHeight;
        if (groupBackground != 0) {
            c.drawRect(headerLeft, top, headerRight, bottom, groupPaint);
        }
        View view = getHeaderView(position);
        if (view != null && headerRight > headerLeft && groupHeight > 0) {
            view.measure(View.MeasureSpec.makeMeasureSpec(headerRight - headerLeft, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(groupHeight, View.MeasureSpec.EXACTLY));
            view.layout(0, 0, headerRight - headerLeft, groupHeight);
            int save = c.save();
            c.clipRect(headerLeft, top, headerRight, bottom);
            c.translate(headerLeft, top);
            view.draw(c);
            c.restoreToCount(save);
        }
        data.put(position, new Rect(headerLeft, top, headerRight, bottom));
    }
}
