/*
 * A ConstraintLayout that inflates the vote layout into itself and exposes its home label, away
 * label and VoteBarView as public fields for callers to fill.
 */
package com.fentedex.news.football.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.transsnet.news.more.ngblog.R;

public class VoteViewGroup extends ConstraintLayout {
    public TextView homeText;
    public TextView awayText;
    public VoteBarView voteBar;

    public VoteViewGroup(Context context) {
        this(context, null);
    }

    public VoteViewGroup(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VoteViewGroup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Lookups use this view's own findViewById and return null if the layout lacks those ids.
        inflate(getContext(), R.layout.vote, this);
        homeText = findViewById(R.id.tv_home);
        awayText = findViewById(R.id.tv_away);
        voteBar = findViewById(R.id.vote_bar);
    }
}
