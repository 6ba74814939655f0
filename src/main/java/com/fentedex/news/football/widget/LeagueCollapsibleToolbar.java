/*
 * MotionLayout whose transition progress follows the collapse of its parent AppBarLayout. It
 * registers itself as an offset listener when attached, which requires its direct parent to be an
 * AppBarLayout.
 */
package com.fentedex.news.football.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewParent;

import androidx.constraintlayout.motion.widget.MotionLayout;

import com.google.android.material.appbar.AppBarLayout;

public class LeagueCollapsibleToolbar extends MotionLayout implements AppBarLayout.OnOffsetChangedListener {
    public LeagueCollapsibleToolbar(Context context) {
        super(context);
    }

    public LeagueCollapsibleToolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LeagueCollapsibleToolbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        ViewParent parent = getParent();
        if (parent != null) {
            // The cast throws ClassCastException if the parent is any other ViewGroup.
            AppBarLayout layout = (AppBarLayout) parent;
            layout.addOnOffsetChangedListener(this);
        }
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        // The offset is 0 when the bar is expanded and minus the range when it is collapsed. With
        // a range of 400, an offset of -200 gives progress 0.5. Float.valueOf forces float
        // division.
        setProgress(-verticalOffset / Float.valueOf(appBarLayout.getTotalScrollRange()));
    }
}
