/*
 * A three-dot indicator whose dots are inflated into this layout after its XML finishes.
 * setSelected gives one dot the blue drawable and the others the grey one.
 */
package com.fentedex.news.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.transsnet.news.more.ngblog.R;

public class DotIndicatorView extends LinearLayout {
    public View dot1;
    public View dot2;
    public View dot3;

    public DotIndicatorView(Context context) {
        this(context, null);
    }

    public DotIndicatorView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DotIndicatorView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        inflate(getContext(), R.layout.layout_dot_indicator, this);
        dot1 = findViewById(R.id.view1);
        dot2 = findViewById(R.id.view2);
        dot3 = findViewById(R.id.view3);
    }

    /**
     * Indexes 0 to 2 pick a dot; any other value, such as -1 or 3, leaves all three grey. The dot
     * fields are set only in onFinishInflate.
     */
    public void setSelected(int index) {
        dot1.setBackgroundResource(index == 0 ? R.drawable.shape_point_select_blue : R.drawable.shape_point_pale_grey_three);
        dot2.setBackgroundResource(index == 1 ? R.drawable.shape_point_select_blue : R.drawable.shape_point_pale_grey_three);
        dot3.setBackgroundResource(index == 2 ? R.drawable.shape_point_select_blue : R.drawable.shape_point_pale_grey_three);
        invalidate();
    }
}
