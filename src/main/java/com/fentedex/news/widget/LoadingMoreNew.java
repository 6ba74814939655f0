/*
 * A list footer that toggles among a loading animation, an ErrorViewNew and an empty-state text.
 * Both constructors inflate the same layout and start the logo animation. Click listeners set on
 * the footer go to the error view. Each show method clears the listener on the footer itself, so
 * taps on the rest of the footer trigger nothing.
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

public class LoadingMoreNew extends FrameLayout {

    public final View loadingContainer;
    public final LoadingImage loadingProgress;
    public final ErrorViewNew errorView;
    public final TextView emptyView;

    public LoadingMoreNew(@NonNull Context context) {
        super(context);
        LayoutInflater.from(getContext()).inflate(R.layout.loading_view_more, this);
        loadingContainer = findViewById(R.id.loading_container);
        loadingProgress = findViewById(R.id.loading_progress);
        loadingProgress.restartAnimation();
        errorView = findViewById(R.id.error);
        emptyView = findViewById(R.id.empty);

    }

    public LoadingMoreNew(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(getContext()).inflate(R.layout.loading_view_more, this);
        loadingContainer = findViewById(R.id.loading_container);
        loadingProgress = findViewById(R.id.loading_progress);
        loadingProgress.restartAnimation();
        errorView = findViewById(R.id.error);
        emptyView = findViewById(R.id.empty);
    }

    public void showEmpty(String hint) {
        setVisibility(View.VISIBLE);
        loadingContainer.setVisibility(View.GONE);
        errorView.setVisibility(View.GONE);
        emptyView.setVisibility(View.VISIBLE);
        // A null or empty hint shows the no_more_info string.
        emptyView.setText(TextUtils.isEmpty(hint) ? getContext().getString(R.string.no_more_info) : hint);
        // The super call is needed because the override below redirects to the error view. Passing
        // null to View.setOnClickListener still marks this footer clickable.
        super.setOnClickListener(null);
    }

    public void showError(String error) {
        setVisibility(View.VISIBLE);
        loadingContainer.setVisibility(View.GONE);
        errorView.setVisibility(View.VISIBLE);
        errorView.showError(error);
        emptyView.setVisibility(View.GONE);
        super.setOnClickListener(null);
    }

    public ErrorViewNew getErrorView() {
        return errorView;
    }

    @Override
    public void setOnClickListener(@Nullable OnClickListener l) {
        // Only the error view receives the listener, so a retry handler fires from the error panel
        // alone.
        errorView.setOnClickListener(l);
    }
}
