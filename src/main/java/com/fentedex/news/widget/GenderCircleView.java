/*
 * A round choice button that never deselects itself. It reads a label text and an accent color
 * from its XML attributes and inflates a centered label in onFinishInflate. It paints itself as an
 * oval, filled with the accent color when selected and outlined in it when not. A tap on an
 * unselected circle selects it and then notifies the SelectListener. Taps on a selected circle are
 * ignored, so it can be cleared only from outside, through updateAppearance(false).
 */
package com.fentedex.news.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.transsnet.news.more.ngblog.R;

import app.resource.id.Styleable;

public class GenderCircleView extends RelativeLayout {

    public TextView label;
    public int color;
    public String text;

    public boolean selected;

    public GenderCircleView(Context context) {
        this(context, null);
    }

    public GenderCircleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GenderCircleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Index 1 of the styleable supplies the label text, which is null when unset. Index 0
        // supplies the accent color, which defaults to white. The text reaches the label only
        // later, in onFinishInflate.
        TypedArray array = context.obtainStyledAttributes(attrs, Styleable.GenderCircleView);
        text = array.getString(1);
        color = array.getColor(0, Color.WHITE);
        array.recycle();
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        inflate(getContext(), R.layout.layout_gender_circle_view, this);
        label = findViewById(R.id.tv_gender);
        label.setText(text);
        // These params replace whatever the inflated layout gave the label, so it is always
        // centered in this RelativeLayout.
        RelativeLayout.LayoutParams labelParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        labelParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        label.setLayoutParams(labelParams);
        updateAppearance(false);
        setOnClickListener(view -> {
            if (selected) {
                return;
            }
            // The appearance flips to selected before the listener runs, so a listener that reads
            // the selected field already sees true.
            updateAppearance(true);
            if (selectListener != null) {
                selectListener.onSelected();
            }
        });
    }

    public void updateAppearance(boolean selected) {
        this.selected = selected;
        label.setTextColor(selected ? Color.WHITE : color);
        GradientDrawable roundBgDrawable = new GradientDrawable();
        roundBgDrawable.setShape(GradientDrawable.OVAL);
        // The drawable takes the view's current size, which is 0 by 0 when this is called from
        // onFinishInflate before the first layout. setBackground still stretches it to the view's
        // bounds.
        roundBgDrawable.setSize(getWidth(), getHeight());
        if (selected) {
            roundBgDrawable.setColor(color);
        } else {
            roundBgDrawable.setColor(Color.WHITE);
            // The ring is 1.5 dp converted to pixels and truncated: at density 2.0 it is 3 px, and
            // at 1.5 it is 2.25, cut to 2.
            roundBgDrawable.setStroke((int) (1.5f * getContext().getResources().getDisplayMetrics().density), color);
        }
        setBackground(roundBgDrawable);
    }

    public SelectListener selectListener;


    public void setSelectListener(SelectListener selectListener) {
        this.selectListener = selectListener;
    }

    public interface SelectListener {
        void onSelected();
    }
}
