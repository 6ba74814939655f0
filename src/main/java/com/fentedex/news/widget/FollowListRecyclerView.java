/*
 * A RecyclerView that keeps touch streams for itself and hands them to its parent only during
 * mostly vertical drags. On down, it stops the parent from intercepting and records the touch
 * point. On each move, it compares the step since the previous event against the touch slop. It
 * lets the parent intercept again only when the vertical step is larger than the horizontal step
 * and also beyond the slop.
 */
package com.fentedex.news.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

public class FollowListRecyclerView extends RecyclerView {
	public float lastTouchX;
	public float lastTouchY;
	/**
	 * The system touch slop for this context, in pixels.
	 */
	public int touchSlop;

	public FollowListRecyclerView(@NonNull Context context) {
		super(context);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public FollowListRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public FollowListRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		final int action = ev.getAction();
		switch (action & MotionEvent.ACTION_MASK) {
			case MotionEvent.ACTION_MOVE:
				// 滑动时，判断水平还是垂直方向
				float currentX = ev.getX();
				float currentY = ev.getY();
				// The deltas are measured from the previous move event, not from the down point,
				// so a slow vertical drag made of small steps stays with this view.
				float dx = lastTouchX - currentX;
				float dy = lastTouchY - currentY;
				float absDx = Math.abs(dx);
				float absDy = Math.abs(dy);
				if (absDy > absDx && absDy > touchSlop) {
					// vertical drag: let the parent intercept
					getParent().requestDisallowInterceptTouchEvent(false);
				} else {
					getParent().requestDisallowInterceptTouchEvent(true);
				}

				lastTouchX = currentX;
				lastTouchY = currentY;
				break;
			case MotionEvent.ACTION_DOWN:
				getParent().requestDisallowInterceptTouchEvent(true);
				lastTouchX = ev.getX();
				lastTouchY = ev.getY();
				break;
		}
		// Every event is still passed on; this override only changes whether the parent may
		// intercept.
		return super.dispatchTouchEvent(ev);
	}
}
