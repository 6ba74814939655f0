/*
 * Linear layout that, once its own XML inflation finishes, inflates layout_news_info into itself
 * as children. It has no other behaviour, so all of its content comes from that layout.
 */
package com.fentedex.news.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.transsnet.news.more.ngblog.R;

public class BottomInfoView extends LinearLayout {

    public BottomInfoView(Context context) {
        super(context);
    }

    public BottomInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BottomInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        inflate(getContext(), R.layout.layout_news_info, this);
    }
}
