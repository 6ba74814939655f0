/*
 * A RecyclerView that keeps the last BaseDecoration added and lets it take taps in a strip at the
 * top of the list, as tall as the decoration's height. A down event inside that strip, with data
 * present, sets cancelIntercept. A following up event inside the strip goes to handleClick.
 */
package com.fentedex.news.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.fentedex.common.widget.decoration.BaseDecoration;

public class DecorationRecyclerView extends RecyclerView {

    public DecorationRecyclerView(Context context) {
        super(context);
    }

    public DecorationRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public DecorationRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public BaseDecoration decoration;

    @Override
    public void addItemDecoration(@Nullable ItemDecoration decor) {
        // Only the most recent BaseDecoration is kept; all decorations are still added to the
        // list.
        if (decor instanceof BaseDecoration) {
            this.decoration = (BaseDecoration) decor;
        }
        super.addItemDecoration(decor);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (decoration != null) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    if (decoration.data != null) {
                        // The strip is open at both ends: with a height of 120, touches at y 0 or
                        // y 120 fall outside it.
                        decoration.cancelIntercept = event.getY() > 0 && event.getY() < decoration.height;
                    } else {
                        decoration.cancelIntercept = false;
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    if (decoration.data != null && decoration.cancelIntercept) {
                        float y = event.getY();
                        if (y > 0 && y < decoration.height) {
                            if (decoration.handleClick(event)) {
                                // Returning true intercepts the gesture, so the children don't
                                // also handle this tap.
                                return true;
                            }
                        }
                    }
                    break;
                default:
                    break;
            }
        }
        return super.onInterceptTouchEvent(event);
    }

}
