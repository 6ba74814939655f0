/*
 * ConstraintLayout that draws one team's starting lineup on a pitch with a fixed aspect ratio. It
 * adds a team-name label and one inflated player item per point, and positions each child purely
 * through constraint biases. direction comes from a styled attribute in the attribute-taking
 * constructors and stays 0 in the context-only one. It chooses where the label sits and whether
 * player coordinates are mirrored. setAdapter and setTeamName both rebuild every child via
 * populateViews, which does nothing until an adapter is set.
 */
package com.fentedex.news.football.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.math.MathUtils;

import com.fentedex.news.football.data.LinesupBean;
import com.transsnet.news.more.ngblog.R;

import java.util.List;

import app.util.ImageUtil;
import app.resource.id.Styleable;
import football.listeners.PointList;

public class LinesupLayout extends ConstraintLayout {
    public PointList adapter;
    /**
     * Defaults to an empty string, so the label is still added before a name is set.
     */
    public String teamName = "";
    public int direction = 0;

    public LinesupLayout(Context context) {
        super(context);
    }

    public LinesupLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public LinesupLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    public final void init(AttributeSet attrs) {
        TypedArray ta = getContext().obtainStyledAttributes(attrs, Styleable.LinesupLayout);
        // Reads the first attribute of Styleable.LinesupLayout, with 0 used when the attribute is
        // absent.
        direction = ta.getInt(0, 0);
        ta.recycle();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int size = getMeasuredWidth();
        // The height is the width divided by 1.170068. For example, a width of 344 gives a height
        // of 294.
        super.onMeasure(MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec((int) (size / 1.170068f), MeasureSpec.EXACTLY));
    }

    public void setAdapter(PointList view) {
        // The field is assigned before the null check, so a null argument is stored and then
        // throws.
        adapter = view;
        if (view == null) {
            throw new NullPointerException();
        }
        populateViews();
    }

    public void setTeamName(String teamName) {
        this.teamName = teamName;
        populateViews();
    }

    public final void populateViews() {
        if (adapter == null) {
            return;
        }
        // Clearing all children first makes repeated calls rebuild rather than duplicate the label
        // and players.
        removeAllViews();

        TextView tv = new TextView(getContext());
        tv.setText(teamName);
        tv.setTextSize(9f);
        tv.setTextColor(Color.parseColor("#86f1d1"));
        // Direction 0 puts the label near the start edge at the top (vertical bias 0.02). Any
        // other value puts it near the start edge at the bottom (0.98).
        if (direction == 0) {
            addView(tv, createLayoutParams(0.02f, 0.02f));
        } else {
            addView(tv, createLayoutParams(0.02f, 0.98f));
        }
        PointList pointList = adapter;
        // The loop exits when i reaches the point count, and a null points list counts as empty.
        for (int i = 0; ; i++) {
            List points = pointList.points;
            if (i >= (points != null ? points.size() : 0)) {
                return;
            }
            PointList.Point2 point = (PointList.Point2) pointList.points.get(i);
            float bias = 0;
            float verticalBias = 0;
            // positions are percentages; the other team is mirrored
            if (direction == 0) {
                // Coordinates are clamped to the range 0.1 to 100. For example, x 50 and y 40 give
                // horizontal bias 0.5 and vertical bias (40 × 1.25 − 7.5) / 100 = 0.425.
                bias = MathUtils.clamp(point.getX(), 0.1f, 100) / 100f;
                verticalBias = MathUtils.clamp((point.getY() * 1.25f - 7.5f), 0.1f, 100);
            } else {
                // Both axes are flipped around 100. With x 50 and y 40, the vertical bias becomes
                // (60 × 1.25 − 7.5) / 100 = 0.675. A y of 100 yields −7.5, which is clamped up to
                // 0.1.
                bias = MathUtils.clamp((100 - point.getX()), 0.1f, 100) / 100f;
                verticalBias = MathUtils.clamp(((100 - point.getY()) * 1.25f - 7.5f), 0.1f, 100);
            }
            ConstraintLayout.LayoutParams params = createLayoutParams(bias, verticalBias / 100f);
            // The item is inflated with no parent, so its placement comes only from the params
            // built above.
            View detail = LayoutInflater.from(getContext()).inflate(R.layout.item_linesup, null);
            // Every point must actually be a StartBean, and any other Point2 type throws
            // ClassCastException here.
            LinesupBean.TeamBean.StartBean startBean = (LinesupBean.TeamBean.StartBean) point;
            ImageView imageView = detail.findViewById(R.id.logo);
            ImageUtil.loadImage(imageView.getContext(), startBean.getLogo(), imageView, R.drawable.ic_follow_default, R.drawable.ic_follow_default);
            TextView nameView = detail.findViewById(R.id.name);
            TextView shirt = detail.findViewById(R.id.shirtNuber);
            nameView.setText(startBean.getName());
            shirt.setText(startBean.getShirtNumber());
            addView(detail, params);
        }
    }

    public final ConstraintLayout.LayoutParams createLayoutParams(float bias, float verticalBias) {
        // Constraining all four edges to the parent makes the two biases place a wrap-content
        // child anywhere inside the pitch.
        ConstraintLayout.LayoutParams params = new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.startToStart = ConstraintLayout.LayoutParams.PARENT_ID;
        params.topToTop = ConstraintLayout.LayoutParams.PARENT_ID;
        params.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID;
        params.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID;
        params.verticalBias = verticalBias;
        params.horizontalBias = bias;
        return params;
    }
}
