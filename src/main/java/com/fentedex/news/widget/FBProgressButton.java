/*
 * A clickable row with a spinner that switches into a loading state. setLoading(true) shows the
 * spinner, removes the click listener and marks the view selected, pressed and activated.
 * setLoading(false) undoes this and restores the listener kept in savedClickListener.
 * setOnClickListener always records the listener but attaches it only while not loading, so a
 * listener set during loading takes effect once loading ends.
 */
package com.fentedex.news.widget;

import android.content.Context;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.Nullable;

import com.transsnet.news.more.ngblog.R;

public class FBProgressButton extends LinearLayout {
	public boolean loading;
	public OnClickListener savedClickListener;
	public final ProgressBar progressBar;

	public FBProgressButton(Context context) {
		super(context);
		LinearLayout.inflate(getContext(), R.layout.fb_progress_button, this);
		// Marks the row as clickable so it receives clicks and pressed states.
		setClickable(true);
		setGravity(Gravity.CENTER_VERTICAL);
		progressBar = (ProgressBar) findViewById(R.id.progress);
	}

	public FBProgressButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		LinearLayout.inflate(getContext(), R.layout.fb_progress_button, this);
		setClickable(true);
		setGravity(Gravity.CENTER_VERTICAL);
		progressBar = (ProgressBar) findViewById(R.id.progress);
	}

	public void setLoading(boolean loading) {
		// Calling again with the current value does nothing, so the listener is not re-attached
		// and the states are not toggled again.
		if (this.loading == loading) {
			return;
		}

		this.loading = loading;

		if (loading) {
			progressBar.setVisibility(View.VISIBLE);
			// super is called directly so savedClickListener keeps the caller's listener instead
			// of being overwritten with null.
			super.setOnClickListener(null);
			setClickable(false);
			setSelected(true);
			setPressed(true);
			setActivated(true);
		} else {
			setActivated(false);
			setSelected(false);
			setPressed(false);
			progressBar.setVisibility(View.GONE);
			super.setOnClickListener(savedClickListener);
		}
	}

	@Override
	public void setOnClickListener(@Nullable View.OnClickListener l) {
		if (!loading) {
			super.setOnClickListener(l);
		}
		savedClickListener = l;
	}

	public void setProgressBarColor(int color) {
		// SRC_IN paints the spinner in the given color and keeps the spinner's own alpha shape.
		this.progressBar.getIndeterminateDrawable().setColorFilter(color, PorterDuff.Mode.SRC_IN);
	}
}
