package com.fentedex.news.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import app.resource.id.Styleable;

public class MaxHeightRecyclerView extends RecyclerView {

    public float maxHeight;

    public MaxHeightRecyclerView(@NonNull Context context) {
        this(context, null);
    }

    public MaxHeightRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MaxHeightRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray array = context.obtainStyledAttributes(attrs, Styleable.MaxHeightRecyclerView);
        // Pixels from attribute index 0. The default 0 means no cap.
        maxHeight = array.getDimension(0, 0);
        array.recycle();
    }

    @Override
    public void onMeasure(int widthSpec, int heightSpec) {
        // A positive maxHeight caps the measured height
        int height = heightSpec;
        if (maxHeight > 0) {
            // Replaces the parent's spec when it is unbounded or taller, so a taller EXACTLY height becomes AT_MOST.
            // Shorter content wraps, and 300.7px is cut to 300.
            int mode = MeasureSpec.getMode(heightSpec);
            int size = MeasureSpec.getSize(heightSpec);
            if (mode == MeasureSpec.UNSPECIFIED || size > (int) maxHeight) {
                height = MeasureSpec.makeMeasureSpec((int) maxHeight, MeasureSpec.AT_MOST);
            }
        }
        super.onMeasure(widthSpec, height);
    }
}
