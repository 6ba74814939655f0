/*
 * Provides a settings-style row with a label on the left, a value on the right and a small dot
 * indicator, all inflated from one layout into this LinearLayout. Both constructors inflate the
 * children first; the XML constructor then uses index 0 of Styleable.listRowView as the starting
 * label and keeps the layout's own text when that value is empty. The setters forward to the child
 * views, and their int overloads load string resources.
 */
package com.fentedex.news.user;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.transsnet.news.more.ngblog.R;

import app.resource.id.Styleable;

public class LineTextViewPanel extends LinearLayout {

    public TextView leftText;
    public TextView rightText;
    public AppCompatImageView redPointView;

    public LineTextViewPanel(Context context) {
        super(context);
        initViews(context);
    }

    public LineTextViewPanel(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews(context);

        // The TypedArray is recycled right after the read, because these arrays are pooled by the
        // framework.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, Styleable.listRowView);
        String string = typedArray.getString(0);
        typedArray.recycle();

        if (!TextUtils.isEmpty(string)) {
            leftText.setText(string);
        }
    }

    public final void initViews(Context context) {
        // Inflating with attachToRoot true adds the layout to this panel and returns the panel
        // itself, so the lookups below search the new children.
        View rootView = LayoutInflater.from(context).inflate(R.layout.user_info_line_text_layout, this, true);
        leftText = rootView.findViewById(R.id.left_text);
        rightText = rootView.findViewById(R.id.right_text);
        redPointView = rootView.findViewById(R.id.iv_red_point);
    }

    public void setLeftText(CharSequence text) {
        leftText.setText(text);
    }

    public void setRedPointVisibility(int visibility){
        redPointView.setVisibility(visibility);
    }

    public void setRightColor(int text) {
        rightText.setTextColor(text);
    }

    public void setRightText(CharSequence text) {
        rightText.setText(text);
    }

    public void setRightTextMaxLines(int lines) {
        rightText.setMaxLines(lines);
    }

    public void setLeftText(int id) {
        leftText.setText(getContext().getResources().getString(id));
    }

    public void setRightText(int id) {
        rightText.setText(getContext().getResources().getString(id));
    }
}
