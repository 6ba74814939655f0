/*
 * Places child views left to right and wraps to a new line when the next one would pass the width
 * inside padding; lines past a maximum count can be hidden. populateViews builds the children from
 * a PanelAdapter, wrapping each adapter view in a clickable FrameLayout with default margins and
 * reporting taps with the item's index. onMeasure and onLayout each apply the wrapping rule.
 * onLayout also fills the shared line lists and sets visibility for lines beyond maxLines.
 * onDataChanged rebuilds every child when the adapter reports new data.
 */
package com.fentedex.news.offline;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

import app.offline.select.AppUtils;
import app.offline.select.PanelAdapter;

public class FlowLayout extends ViewGroup implements PanelAdapter.OnDataChangedListener {

    /**
     * Lines found by the last onLayout; these four lists are cleared and refilled on every layout
     * pass.
     */
    public List<List<View>> lines = new ArrayList<>();
    public List<Integer> lineWidths = new ArrayList<>();
    public List<Integer> lineHeights = new ArrayList<>();
    public List<View> currentLine = new ArrayList<>();

    public PanelAdapter adapter;
    /**
     * Lines at index maxLines or higher are hidden during layout; Integer.MAX_VALUE means no
     * limit.
     */
    public int maxLines = Integer.MAX_VALUE;

    public OnItemClickListener itemClickListener;

    public FlowLayout(Context context) {
        super(context);
    }

    public FlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FlowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onDataChanged() {
        populateViews();
    }

    /**
     * Needs an adapter to be set; a null item list produces no children. Each call discards all
     * previous children first.
     */
    public final void populateViews() {
        removeAllViews();
        final PanelAdapter adapter = this.adapter;
        for (int i = 0; i < (adapter.items != null ? adapter.items.size() : 0); i++) {
            final View child = adapter.getView(this, i, adapter.items.get(i));
            // The inner view copies the drawable state of its wrapper, which is the view that
            // receives the clicks.
            child.setDuplicateParentStateEnabled(true);

            final int index = i;
            final FrameLayout view = new FrameLayout(getContext());
            // Layout params from the adapter view move to the wrapper; without them the wrapper
            // gets a 6dp top margin and an 8dp end margin.
            if (child.getLayoutParams() != null) {
                view.setLayoutParams(child.getLayoutParams());
            } else {
                int margin = AppUtils.dpToPxInt(getContext(), 8);
                MarginLayoutParams params = new MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                int topMargin = AppUtils.dpToPxInt(getContext(), 6);
                params.setMargins(0, topMargin, margin, 0);
                params.setMarginEnd(margin);
                view.setLayoutParams(params);
            }
            // The child is made non-clickable and stretched to fill the wrapper, so a tap anywhere
            // on the chip reaches the wrapper's listener.
            child.setClickable(false);
            child.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            view.addView(child);
            addView(view);

            // Reports the adapter's view and its position; index is a final copy of the loop
            // counter for use inside the listener.
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(child, index, FlowLayout.this);
                    }
                }
            });
        }
    }

    public PanelAdapter getAdaper() {
        return adapter;
    }

    @Override
    public void onLayout(boolean changed, int left, int t, int r, int b) {
        // Starts each pass from empty lists; currentLine is replaced with a new list after each
        // line is stored, so stored lines keep their views.
        lines.clear();
        currentLine.clear();
        lineWidths.clear();
        lineHeights.clear();

        int childCount = getChildCount();
        int width = getWidth();

        int lineWidth = 0;
        int lineHeight = 0;

        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);


            // Children hidden by an earlier maxLines pass are GONE and skipped here, which is why
            // setMaxLinesCount makes every child visible again before the next layout.
            if (child.getVisibility() == GONE) {
                continue;
            }

            MarginLayoutParams params = (MarginLayoutParams) child.getLayoutParams();
            int childWidth = child.getMeasuredWidth();
            int childHeight = child.getMeasuredHeight();

            lineWidth += childWidth + ((MarginLayoutParams) child.getLayoutParams()).getMarginStart() + ((MarginLayoutParams) child.getLayoutParams()).getMarginEnd();

            // Child can't fit in this line, start a new one.
            if (lineWidth > width - getPaddingStart() - getPaddingEnd()) {
                // The finished line's width leaves out the child that overflowed. With an inner
                // width of 300 and chips of 120 including margins, two chips give 240, the third
                // makes 360 > 300, so 240 is stored and the third starts a new line at 120.
                lineWidths.add(lineWidth - childWidth - params.getMarginStart() - params.getMarginEnd());
                lineHeights.add(lineHeight);

                lines.add(currentLine);
                currentLine = new ArrayList<>();
                lineWidth = childWidth + ((MarginLayoutParams) child.getLayoutParams()).getMarginStart() + ((MarginLayoutParams) child.getLayoutParams()).getMarginEnd();
                lineHeight = childHeight + params.topMargin + params.bottomMargin;
            } else {
                lineHeight = Math.max(lineHeight, childHeight + params.topMargin + params.bottomMargin);
            }

            currentLine.add(child);
        }

        // The last line is always stored; with no visible children it is an empty line of width
        // and height 0.
        lineWidths.add(lineWidth);
        lineHeights.add(lineHeight);
        lines.add(currentLine);

        // Do actual layout.
        int top = getPaddingTop();

        int lineCount = lines.size();

        // Lines are placed from the top down: each child sits at the running top plus its top
        // margin, and top then advances by the line's recorded height.
        for (int i = 0; i < lineCount; i++) {
            currentLine = lines.get(i);
            lineHeight = lineHeights.get(i);

            int lineLeft = getPaddingStart();
            for (int j = 0; j < currentLine.size(); j++) {
                View child = currentLine.get(j);
                // Visibility is decided here during layout; with maxLines 4, lines at index 4 and
                // later are hidden.
                if (i >= maxLines) {
                    child.setVisibility(GONE);
                } else {
                    child.setVisibility(VISIBLE);
                }

                if (child.getVisibility() == GONE) {
                    continue;
                }

                MarginLayoutParams params = (MarginLayoutParams) child.getLayoutParams();

                int childLeft = lineLeft + ((MarginLayoutParams) child.getLayoutParams()).getMarginStart();
                int childTop = top + params.topMargin;
                int childRight = childLeft + child.getMeasuredWidth();
                int childBottom = childTop + child.getMeasuredHeight();

                // In RTL the horizontal span is mirrored across the measured width, so the first
                // child of a line sits at the right edge.
                if (getLayoutDirection() == LAYOUT_DIRECTION_RTL) {
                    child.layout(getMeasuredWidth() - childRight, childTop, getMeasuredWidth() - childLeft, childBottom);
                } else {
                    child.layout(childLeft, childTop, childRight, childBottom);
                }

                lineLeft += child.getMeasuredWidth() + ((MarginLayoutParams) child.getLayoutParams()).getMarginStart() + ((MarginLayoutParams) child.getLayoutParams()).getMarginEnd();
            }
            top += lineHeight;
        }

    }


    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int measuredWidth = 0;

        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int measuredHeight = 0;
        int childCount = getChildCount();

        int lineWidth = 0;
        int lineHeight = 0;

        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            // When the last child is GONE, the line in progress is closed here so its height is
            // still counted.
            if (child.getVisibility() == GONE) {
                if (i == childCount - 1) {

                    measuredWidth = Math.max(measuredWidth, lineWidth);
                    measuredHeight += lineHeight;
                }
                continue;
            }

            // measureChild applies this view's padding to the child's spec but not the child's
            // margins.
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            MarginLayoutParams params = (MarginLayoutParams) child.getLayoutParams();

            int childWidth = child.getMeasuredWidth() + ((MarginLayoutParams) child.getLayoutParams()).getMarginStart() + ((MarginLayoutParams) child.getLayoutParams()).getMarginEnd();
            int childHeight = child.getMeasuredHeight() + params.topMargin + params.bottomMargin;

            if (lineWidth + childWidth > widthSize - getPaddingStart() - getPaddingEnd()) {
                // A new line
                measuredWidth = Math.max(measuredWidth, lineWidth);
                measuredHeight += lineHeight;

                lineWidth = childWidth;
                lineHeight = childHeight;
            } else {
                // Fill line
                lineWidth += childWidth;
                lineHeight = Math.max(lineHeight, childHeight);
            }

            // Last child
            if (i == childCount - 1) {
                measuredWidth = Math.max(measuredWidth, lineWidth);
                measuredHeight += lineHeight;
            }
        }

        // With a line cap, height is limited to maxLines times the last line's height; for 6 lines
        // of 40px and maxLines 4 that gives 160 instead of 240.
        if (maxLines < Integer.MAX_VALUE) {
            measuredHeight = Math.min(measuredHeight, maxLines * lineHeight);
        }

        // Unless the parent gives an exact size, the content size plus padding is used.
        if (widthMode != MeasureSpec.EXACTLY) {
            widthSize = measuredWidth + getPaddingStart() + getPaddingEnd();
        }

        if (heightMode != MeasureSpec.EXACTLY) {
            heightSize = measuredHeight + getPaddingTop() + getPaddingBottom();
        }

        setMeasuredDimension(widthSize, heightSize);
    }

    /**
     * Makes this layout the adapter's data listener, replacing any earlier listener, and builds
     * the children at once.
     */
    public void setAdapter(PanelAdapter adapter) {
        this.adapter = adapter;
        adapter.listener = this;

        populateViews();
    }

    /**
     * Stores the value and shows all children again. Line visibility is applied on the next layout.
     */
    public void setMaxLinesCount(int count) {
        this.maxLines = count;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setVisibility(VISIBLE);
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public interface OnItemClickListener {
        /**
         * v is the adapter's view rather than the tapped wrapper, and position is its index in
         * adapter.items.
         */
        void onItemClick(View v, int position, FlowLayout parent);
    }
}
