package com.fentedex.news.voting.decoration;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.fentedex.news.football.data.H2HBean;
import com.fentedex.news.vote.fragment.VoteRecommendListFragment;
import com.transsnet.news.more.ngblog.R;

import java.util.List;

import app.dialog.section.listener.SectionProvider;

/**
 * Sections of the recommended matches list: one per group name of the matches.
 */
public class StickyGroupListener implements SectionProvider {
    public final Context context;
    public final List<H2HBean.MatchesBean> groups;

    public StickyGroupListener(VoteRecommendListFragment fragment, List<H2HBean.MatchesBean> groups, Context context) {
        this.groups = groups;
        this.context = context;
    }

    @Override
    public String sectionTitle(int position) {
        return groups.get(position).groupName;
    }

    @Override
    public View sectionView(int position) {
        TextView itemView = (TextView) LayoutInflater.from(context).inflate(R.layout.layout_h2h_header, null, false);
        itemView.setText(groups.get(position).groupName);
        return itemView;
    }
}
