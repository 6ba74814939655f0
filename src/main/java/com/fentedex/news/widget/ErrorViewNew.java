/*
 * Shows a centered error message above a retry button, both inflated from a layout. showError
 * shows the given text, or the network-error hint when the text is empty, with no icon.
 * showNetworkError shows the hint with an image above it. A click listener set on this view goes
 * to the retry button. Both constructors repeat the same setup, so a change to one should be made
 * in the other too.
 */
package com.fentedex.news.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;

import com.transsnet.news.more.ngblog.R;

import app.offline.select.AppUtils;

public class ErrorViewNew extends LinearLayout {

    public final TextView titleView;
    public final ProgressButtonStroke retryButton;

    public ErrorViewNew(Context context) {
        super(context);
        setOrientation(VERTICAL);
        // 60 dp, converted to pixels, pads the left and right sides only; top and bottom padding
        // stay 0.
        int padding = AppUtils.dpToPxInt(getContext(),60);
        setPadding(padding, 0, padding, 0);
        setGravity(Gravity.CENTER_HORIZONTAL);
        LayoutInflater.from(getContext()).inflate(R.layout.error_view_new, this);
        retryButton = findViewById(R.id.retry);
        // The layout must hold a ProgressButtonStroke under the retry id; if that view is missing,
        // findViewById returns null and this setText call throws.
        retryButton.setText(R.string.retry);

        // The title is looked up by the app's title id, so the inflated layout must hold a
        // view with that id or titleView is null.
        titleView = findViewById(com.transsnet.news.more.ngblog.R.id.title);
    }

    public ErrorViewNew(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        int padding = AppUtils.dpToPxInt(getContext(),60);
        setPadding(padding, 0, padding, 0);
        setGravity(Gravity.CENTER_HORIZONTAL);
        LayoutInflater.from(getContext()).inflate(R.layout.error_view_new, this);
        retryButton = findViewById(R.id.retry);
        retryButton.setText(R.string.retry);

        titleView = findViewById(com.transsnet.news.more.ngblog.R.id.title);
    }

    public void showError(String content) {
        // Null and "" both count as empty, so either one falls back to the network-error hint.
        if (!TextUtils.isEmpty(content)) {
            titleView.setText(content);
        } else {
            titleView.setText(getContext().getString(R.string.network_error_hint));
        }
        // Removes any icon left by showNetworkError, so the two methods can be called in either
        // order.
        titleView.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null);
    }

    /**
     * Overridden so a listener set on the whole view is attached to the retry button; the
     * container itself gets no listener this way.
     */
    @Override
    public void setOnClickListener(@Nullable OnClickListener l) {
        retryButton.setOnClickListener(l);
    }

    public void showNetworkError() {
        titleView.setText(getContext().getString(R.string.network_error_hint));
        Drawable drawable = AppCompatResources.getDrawable(getContext(), R.drawable.ic_no_picture_video);
        // The drawable is the second (top) argument, so the icon sits above the text; the relative
        // form means start and end follow layout direction.
        titleView.setCompoundDrawablesRelativeWithIntrinsicBounds(null,drawable, null, null);
    }
}
