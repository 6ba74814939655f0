/*
 * A button-like layout that adds its label and background only after its own XML inflation
 * finishes. It starts in the disabled, normal style until updateStyle is given true.
 */
package com.fentedex.news.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.transsnet.news.more.ngblog.R;

public class CustomizeButton extends RelativeLayout {

    public TextView label;

    public CustomizeButton(Context context) {
        super(context);
    }

    public CustomizeButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomizeButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        inflate(getContext(), R.layout.layout_customize_button, this);
        setBackgroundResource(R.drawable.shape_customize_nomal_bg);
        label = findViewById(R.id.tv_customize);
        label.setText(getContext().getString(R.string.select_prefix_to_continue, 3));
        updateStyle(false);
    }

    /**
     * One flag drives the background, enabled and clickable together, so a button that isn't ready
     * neither looks pressable nor accepts clicks.
     */
    public void updateStyle(boolean isReady) {
        setBackgroundResource(isReady ? R.drawable.shape_customize_select_bg : R.drawable.shape_customize_nomal_bg);
        setEnabled(isReady);
        setClickable(isReady);
    }

    /**
     * label is assigned only in onFinishInflate, so this needs a view that was inflated from XML.
     */
    public void setContent(CharSequence content) {
        label.setText(content);
    }
}
