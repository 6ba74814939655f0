/*
 * A stroked variant of the loading button, built on a LinearLayout. It switches between a label
 * and a white spinner. It holds the caller's listener and label in fields, so that while loading
 * they are withheld from the view and restored when loading ends. Apart from the base layout, it
 * differs from the filled variant in its outlined background, its state-dependent label color and
 * its empty default loading label.
 */
package com.fentedex.news.widget;

import android.content.Context;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import com.transsnet.news.more.ngblog.R;

public class ProgressButtonStroke extends LinearLayout {

    public final TextView textView;
    public final ProgressBar progressBar;

    public boolean loading;
    public String normalText;
    public CharSequence loadingText;
    public OnClickListener clickListener;

    public ProgressButtonStroke(Context context) {
        this(context, null);
    }

    public ProgressButtonStroke(Context context, AttributeSet attrs) {
        super(context, attrs);
        // It uses the same layout resource as ProgressButtonNew, then restyles the label and the
        // background.
        inflate(getContext(), R.layout.progress_button_new, this);
        setClickable(true);
        setGravity(Gravity.CENTER_VERTICAL);

        textView = (TextView) findViewById(com.transsnet.news.more.ngblog.R.id.text);
        // The label takes a color state list rather than a single color, so its color is resolved
        // for each view state.
        textView.setTextColor(getResources().getColorStateList(R.color.p_btn_t_stroke));
        progressBar = (ProgressBar) findViewById(R.id.progress);
        progressBar.getIndeterminateDrawable().setColorFilter(0xFFFFFFFF, PorterDuff.Mode.SRC_IN);
        setBackgroundResource(R.drawable.progress_btn_bg_stroke);

        // With an empty loading label, only the spinner shows while loading, unless setLoadingText
        // supplies a label.
        loadingText = "";
    }

    public void setBackgroundDrawableResource(int resId) {
        setBackgroundResource(resId);
    }

    /**
     * Repeat calls with the same value return early. Loading removes the listener and
     * clickability. Unloading restores normalText and reinstalls clickListener, which also makes
     * the view clickable again if that listener is non-null.
     */
    public void setLoading(boolean loading) {
        if (this.loading == loading) {
            return;
        }
        this.loading = loading;
        if (loading) {
            progressBar.setVisibility(View.VISIBLE);
            textView.setText(loadingText);
            super.setOnClickListener(null);
            setClickable(false);
            setActivated(true);
        } else {
            setActivated(false);
            progressBar.setVisibility(View.GONE);
            textView.setText(normalText);
            super.setOnClickListener(clickListener);
        }
    }

    /**
     * The visible text changes at once only while loading.
     */
    public void setLoadingText(String loadingText) {
        this.loadingText = loadingText;
        if (loading) {
            textView.setText(loadingText);
        }
    }

    /**
     * The listener is always recorded, so that leaving the loading state can reinstall it even if
     * it was set mid-load.
     */
    @Override
    public void setOnClickListener(@Nullable OnClickListener l) {
        if (!loading) {
            super.setOnClickListener(l);
        }
        clickListener = l;
    }

    /**
     * The label is stored in normalText for when loading ends, and shown at once only if not
     * loading.
     */
    public void setText(String text) {
        this.normalText = text;
        if (!loading) {
            textView.setText(text);
        }
    }

    public void setText(@StringRes int resid) {
        setText(getResources().getString(resid));
    }
}
