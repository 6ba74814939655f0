/*
 * A text view that can paint a small red dot next to its text. setNeedShowReadPoint switches the
 * dot on or off and triggers a redraw.
 */
package com.fentedex.news.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.transsnet.news.more.ngblog.R;

import app.offline.select.AppUtils;

public class RedPointTextView extends AppCompatTextView {

    public boolean showReadPoint;
    public Paint paint;
    public Context context;

    public RedPointTextView(Context context) {
        this(context, null);
    }

    public RedPointTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RedPointTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        paint = new Paint();
        paint.setAntiAlias(true);
        // The paint takes the view's text size, so measureText returns the text width in the same
        // pixels the view draws with.
        paint.setColor(this.context.getResources().getColor(R.color.lightish_red));
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        paint.setTextSize(getTextSize());
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (showReadPoint) {
            // In LTR layouts, the dot's centre x is the measured width of the whole text, taken
            // from x = 0 with padding ignored; text measuring 120 px puts the dot at x = 120. In
            // RTL layouts it sits 3 dp from the left. The centre is 3 dp down and the radius is 3
            // dp, so the dot touches the top edge.
            float startX = AppUtils.isRtlLayout(context)
                    ? AppUtils.dpToPxInt(context, 3)
                    : paint.measureText(getText().toString());
            canvas.drawCircle(startX, AppUtils.dpToPxInt(context, 3), AppUtils.dpToPxInt(context, 3), paint);
        }
    }

    /**
     * invalidate makes onDraw run again with the new flag.
     */
    public void setNeedShowReadPoint(boolean show) {
        showReadPoint = show;
        invalidate();
    }
}
