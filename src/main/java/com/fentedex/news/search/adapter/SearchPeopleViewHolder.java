/*
 * Row holder for a person suggestion in the search list (view type 3). It binds a
 * SearchAutoComplete's logo, name and follower count, and attaches a SearchPeopleClickListener to
 * the row.
 */
package com.fentedex.news.search.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.follow2.FollowManager;
import app.module.core.search.adapter.SearchPeopleClickListener;
import app.util2.TextFormatter;

import com.fentedex.common.data.FollowLabelData;
import com.fentedex.news.search.data.SearchAutoComplete;
import com.fentedex.news.search.data.SearchData;
import com.transsnet.news.more.ngblog.R;

import java.util.List;
import java.util.Objects;

public final class SearchPeopleViewHolder extends BaseViewHolder {
    public ImageView logoView;
    public TextView nameView;
    public TextView followersView;


    public SearchPeopleViewHolder(@NonNull ViewGroup parent) {
        super(inflateItem(parent));
    }

    private static View inflateItem(@NonNull ViewGroup parent) {
        Objects.requireNonNull(parent, "parent");
        return LayoutInflater.from(parent.getContext()).inflate(R.layout.item_search_people, parent, false);
    }

    @Override
    public void initViews(@NonNull View itemView) {
        Objects.requireNonNull(itemView, "itemView");
        logoView = itemView.findViewById(R.id.logo);
        nameView = itemView.findViewById(R.id.tv_name);
        followersView = itemView.findViewById(R.id.followers);

    }

    @Override
    public void onBindData(int position, @NonNull SearchData data, @Nullable List payloads) {
        SearchAutoComplete rawData = (SearchAutoComplete) data;
        Objects.requireNonNull(rawData, "data");

        FollowManager followManager = FollowManager.getInstance();
        // FollowLabelData is built only to pass name, logo and user type into loadLogo, with
        // ic_follow_default as the fallback image.
        FollowLabelData labelData = new FollowLabelData();
        labelData.name = rawData.getName();
        labelData.logo = rawData.getLogo();
        labelData.followType = rawData.getUserType();
        followManager.loadLogo(logoView, labelData, R.drawable.ic_follow_default);
        nameView.setText(rawData.getName());

        int followers = rawData.getFollowers();
        // Only a positive count is shown, formatted by formatThousandsInt into the followers_s
        // string. Zero or below clears the text, so a recycled row does not keep the previous
        // person's count.
        if (followers > 0) {
            followersView.setText(
                followersView.getResources().getString(
                    R.string.followers_s,
                    TextFormatter.formatThousandsInt(followers)
                )
            );
        } else {
            followersView.setText(null);
        }

        // The listener is replaced on every bind and captures both this holder and the current
        // item, so a recycled row never reports an earlier item.
        itemView.setOnClickListener(new SearchPeopleClickListener(this, rawData));
    }
}
