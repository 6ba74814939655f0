/*
 * A full-area view with a loading panel, an ErrorViewNew and an empty-state text. Both
 * constructors inflate the same layout and start the logo animation. Each show method makes the
 * view visible with one panel showing. Click listeners set on the view go to the error view, and
 * the error and empty paths clear any listener left on the view itself.
 */
package com.fentedex.news.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.transsnet.news.more.ngblog.R;

public class LoadingViewNew extends FrameLayout {
    public final View loadingContainer;
    public final LoadingImage loadingProgress;
    /**
     * No method here sets this caption's text, so it keeps whatever the layout gives it.
     */
    public final TextView loadingHint;
    public final ErrorViewNew errorView;
    public final TextView emptyView;

    public LoadingViewNew(@NonNull Context context) {
        super(context);
        LayoutInflater.from(getContext()).inflate(R.layout.loading_view_new, this);
        loadingContainer = findViewById(R.id.loading_container);
        loadingProgress = findViewById(R.id.loading_progress);
        loadingHint = findViewById(R.id.loading_hint);
        loadingProgress.restartAnimation();
        errorView = findViewById(R.id.error);
        emptyView = findViewById(R.id.empty);
    }

    public LoadingViewNew(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(getContext()).inflate(R.layout.loading_view_new, this);
        loadingContainer = findViewById(R.id.loading_container);
        loadingProgress = findViewById(R.id.loading_progress);
        loadingHint = findViewById(R.id.loading_hint);
        loadingProgress.restartAnimation();
        errorView = findViewById(R.id.error);
        emptyView = findViewById(R.id.empty);
    }

    /**
     * The loading caption is not changed here. Unlike the error and empty paths, this method
     * leaves the view's own click listener as it is.
     */
    public void showLoading() {
        setVisibility(VISIBLE);
        loadingContainer.setVisibility(VISIBLE);
        errorView.setVisibility(GONE);
        emptyView.setVisibility(GONE);
    }

    public void showError(String error) {
        setVisibility(VISIBLE);
        loadingContainer.setVisibility(GONE);
        errorView.setVisibility(View.VISIBLE);
        errorView.showError(error);
        emptyView.setVisibility(View.GONE);
        // The super call clears a listener set through View's own method, because the override
        // below would otherwise send the call to the error view. View.setOnClickListener with null
        // still marks the view clickable.
        super.setOnClickListener(null);
    }

    public ErrorViewNew getErrorView() {
        return errorView;
    }

    @Override
    public void setOnClickListener(@Nullable OnClickListener l) {
        errorView.setOnClickListener(l);
    }

    public void showEmpty(String hint) {
        setVisibility(View.VISIBLE);
        loadingContainer.setVisibility(GONE);
        errorView.setVisibility(View.GONE);
        emptyView.setVisibility(View.VISIBLE);
        // A null or empty hint shows the no_more_info string.
        emptyView.setText(TextUtils.isEmpty(hint) ? getContext().getString(R.string.no_more_info) : hint);
        super.setOnClickListener(null);
    }
}
