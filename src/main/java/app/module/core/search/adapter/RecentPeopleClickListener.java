package app.module.core.search.adapter;

import android.view.View;

import com.fentedex.common.data.FollowLabelData;
import com.fentedex.news.search.adapter.RecentPeopleAdapter;
import com.fentedex.news.search.data.SearchAutoComplete;

import app.chat.helper.AppHelper;
import app.search.history.SearchHistoryUtils;

/**
 * A recently searched person: opens that person's page and moves them to the front of the list.
 */
public final class RecentPeopleClickListener implements View.OnClickListener {
    public final RecentPeopleAdapter.MyViewHolder holder;
    public final SearchAutoComplete data;

    public RecentPeopleClickListener(RecentPeopleAdapter.MyViewHolder holder, SearchAutoComplete data) {
        this.holder = holder;
        this.data = data;
    }

    @Override
    public void onClick(View view) {
        FollowLabelData labelData = new FollowLabelData();
        labelData.id = data.getId();
        labelData.name = data.getName();
        labelData.logo = data.getLogo();
        labelData.followType = data.getUserType();
        AppHelper.openFollowPage(holder.itemView.getContext(), labelData);
        SearchHistoryUtils.addPeopleHistory(data);
    }
}
