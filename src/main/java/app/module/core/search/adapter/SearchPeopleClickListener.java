package app.module.core.search.adapter;

import android.view.View;

import com.fentedex.common.data.FollowLabelData;
import com.fentedex.news.search.adapter.SearchPeopleViewHolder;
import com.fentedex.news.search.data.SearchAutoComplete;

import app.chat.helper.AppHelper;
import app.search.history.SearchHistoryUtils;

/**
 * A person suggestion: opens that person's page and puts them first in the recent people.
 */
public final class SearchPeopleClickListener implements View.OnClickListener {
    public final SearchPeopleViewHolder holder;
    public final SearchAutoComplete data;

    public SearchPeopleClickListener(SearchPeopleViewHolder holder, SearchAutoComplete data) {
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
