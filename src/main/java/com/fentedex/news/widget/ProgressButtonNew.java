/*
 * A button-like layout with a label and a white progress spinner that switches between a normal
 * state and a loading state. The caller's click listener and label are kept in fields. While
 * loading, they are held back from the view, and when loading ends they are put back.
 * setOnClickListener and setText update the view directly only when not loading.
 */
package com.fentedex.news.widget;

import android.content.Context;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import com.transsnet.news.more.ngblog.R;

public class ProgressButtonNew extends RelativeLayout {

    public final TextView textView;
    public final ProgressBar progressBar;

    public boolean loading;
    public String normalText;
    public CharSequence loadingText;
    public OnClickListener clickListener;

    public ProgressButtonNew(Context context) {
        this(context, null);
    }

    public ProgressButtonNew(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The layout is inflated into this view. The spinner's indeterminate drawable is tinted
        // white with an SRC_IN color filter.
        inflate(getContext(), R.layout.progress_button_new, this);
        setClickable(true);
        setGravity(Gravity.CENTER_VERTICAL);
        textView = (TextView) findViewById(com.transsnet.news.more.ngblog.R.id.text);
        progressBar = (ProgressBar) findViewById(R.id.progress);
        progressBar.getIndeterminateDrawable().setColorFilter(0xFFFFFFFF, PorterDuff.Mode.SRC_IN);
        setBackgroundResource(R.drawable.progress_btn_bg);
        // This is the default loading label. setLoadingText can replace it.
        loadingText = getResources().getText(R.string.loading);
    }

    public void setBackgroundDrawableResource(int resId) {
        setBackgroundResource(resId);
    }

    /**
     * Calling this again with the current value returns early. Entering loading shows the spinner
     * and the loading label, removes the listener and makes the view unclickable. Leaving loading
     * restores normalText and reinstalls clickListener. View.setOnClickListener makes the view
     * clickable again only when that listener is non-null.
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
     * The new label appears at once only while loading; otherwise it is stored for the next
     * loading state.
     */
    public void setLoadingText(String loadingText) {
        this.loadingText = loadingText;
        if (loading) {
            textView.setText(loadingText);
        }
    }

    /**
     * The listener is always recorded, so that setLoading(false) can reinstall a listener that was
     * set during loading.
     */
    @Override
    public void setOnClickListener(@Nullable OnClickListener l) {
        if (!loading) {
            super.setOnClickListener(l);
        }
        clickListener = l;
    }

    /**
     * The label is stored in normalText so it can be restored when loading ends. It is shown at
     * once only when not loading.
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
