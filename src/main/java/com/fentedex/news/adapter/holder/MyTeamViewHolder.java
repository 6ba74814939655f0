/*
 * Binds a row that holds a nested team list, fed from the labels of a LabelSectionData item
 * through a FootballMyTeamAdapter.
 */
package com.fentedex.news.adapter.holder;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.fentedex.news.adapter.FootballMyTeamAdapter;
import com.transsnet.news.more.ngblog.R;

import java.util.List;

import app.feed.ArticleListView;
import app.feed.item.LabelSectionData;

public class MyTeamViewHolder extends BaseViewHolder<LabelSectionData> {
    public RecyclerView teamRecyclerView;

    public MyTeamViewHolder(@NonNull FragmentActivity activity, @NonNull Fragment fragment, @NonNull View itemView) {
        super(activity, fragment, itemView);
    }

    @Override
    public void initView(@NonNull View itemView) {
        teamRecyclerView = itemView.findViewById(R.id.ry);
    }

    @Override
    public void bindPayload(int position, ArticleListView dataSource, List payloads) {
        // A payload update only redraws the adapter set by the last full bind, with the teams list
        // it already holds.
        if (teamRecyclerView.getAdapter() != null) {
            teamRecyclerView.getAdapter().notifyDataSetChanged();
        }
    }

    @Override
    public void bindExtraViews() {
        // A new adapter is made on every full bind; teams is assigned after setAdapter, so
        // notifyDataSetChanged makes the list show it.
        FootballMyTeamAdapter adapter = new FootballMyTeamAdapter(activity, fragment);
        teamRecyclerView.setAdapter(adapter);
        adapter.teams = this.item.labels;
        adapter.notifyDataSetChanged();

    }
}
