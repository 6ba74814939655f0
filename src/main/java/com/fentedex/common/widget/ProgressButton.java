/*
 * Clickable row inflated from a layout holding a text view and a progress bar, with a white-tinted
 * spinner and a fixed background. setLoading switches between an idle state, showing the stored
 * text with the caller's click listener attached, and a loading state, showing the spinner and
 * loading text with clicks detached. The text setters always store their value but only show it
 * when it matches the current state, so text set during loading appears once loading ends.
 */
package com.fentedex.common.widget;

import android.content.Context;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import app.drawables.DrawableIds;
import app.drawables.LayoutIds;
import app.drawables.StringIds;
import app.res.drawable.ViewIds;

public class ProgressButton extends LinearLayout {

    /**
     * Copy of the last listener given to setOnClickListener, used to reattach clicks when loading
     * ends.
     */
    public OnClickListener clickListener;

    public final TextView textView;
    public final ProgressBar progressBar;
    public String text;
    public CharSequence loadingText;
    public boolean loading;

    public ProgressButton(Context context) {
        super(context);

        inflate(getContext(),  LayoutIds.progress_button, this );

        setClickable(true);
        setGravity(Gravity.CENTER_VERTICAL);

        textView = findViewById( ViewIds.text);
        progressBar = findViewById( ViewIds.progress);
        progressBar.getIndeterminateDrawable().setColorFilter(0xffffffff, PorterDuff.Mode.SRC_IN);
        setBackgroundResource(DrawableIds.progress_btn_bg);

        loadingText = getResources().getText( StringIds.loading);
    }

    public ProgressButton(Context context, AttributeSet attrs) {
        super(context, attrs);

        inflate(getContext(),  LayoutIds.progress_button, this );

        setClickable(true);
        setGravity(Gravity.CENTER_VERTICAL);

        textView = findViewById( ViewIds.text);
        progressBar = findViewById( ViewIds.progress);
        progressBar.getIndeterminateDrawable().setColorFilter(0xffffffff, PorterDuff.Mode.SRC_IN);
        setBackgroundResource(DrawableIds.progress_btn_bg);

        loadingText = getResources().getText( StringIds.loading);
    }

    public void setBackgroundDrawableResource(int drawableId) {
        setBackgroundResource(drawableId);
    }

    public void setLoading(boolean flag) {
        // Repeated calls with the same flag do nothing, so the listener and texts are not
        // reapplied.
        if (loading == flag) {
            return;
        }
        loading = flag;

        if (loading) {
            progressBar.setVisibility(VISIBLE);
            textView.setText(loadingText);

            // Calling super skips the override, so clickListener keeps the caller's listener for
            // later.
            super.setOnClickListener(null);
            setClickable(false);

            setActivated(true);
        } else {
            setActivated(false);

            progressBar.setVisibility(GONE);
            textView.setText(text);

            // View.setOnClickListener also makes the view clickable again when the listener is not
            // null; with no stored listener it stays unclickable.
            super.setOnClickListener(clickListener);
        }
    }

    /**
     * Outside loading the value is only stored and is shown on the next setLoading(true).
     */
    public void setLoadingText(String loadingText) {
        this.loadingText = loadingText;

        if (loading) {
            textView.setText(loadingText);
        }
    }

    @Override
    public void setOnClickListener(@Nullable OnClickListener listener) {
        super.setOnClickListener(listener);
        clickListener = listener;
    }

    /**
     * While loading the value is only stored and is shown when setLoading(false) is called.
     */
    public void setText(String text) {
        this.text = text;

        if (!loading) {
            textView.setText(text);
        }
    }

    public void setTextColor(@ColorInt int color) {
        textView.setTextColor(color);
    }

    public void setText(@StringRes int resId) {
        setText(getResources().getString(resId));
    }

}
