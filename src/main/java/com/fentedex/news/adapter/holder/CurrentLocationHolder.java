/*
 * Shows the user's current city in a feed row; a tap anywhere on the row opens
 * SelectCityOrStateActivity to pick another city or state. The activity is started through the
 * host fragment, so its result comes back to that fragment's onActivityResult with request code
 * 1001. initView wires the row click and, for an Arabic locale, swaps the location icon for a
 * right-facing variant. bindExtraViews only sets the city text.
 */
package com.fentedex.news.adapter.holder;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.fentedex.news.activity.SelectCityOrStateActivity;
import com.fentedex.news.data.LocationModel;
import com.transsnet.news.more.ngblog.R;

import java.util.List;

import app.identity.NewsUtils;
import app.feed.ArticleListView;
import app.offline.select.AppUtils;

public class CurrentLocationHolder extends BaseViewHolder<LocationModel> implements View.OnClickListener {

    public TextView locationText;

    public Activity hostActivity;

    public Fragment hostFragment;

    public CurrentLocationHolder(@NonNull FragmentActivity activity, @NonNull Fragment fragment, @NonNull View itemView) {
        super(activity, fragment, itemView);
        this.hostActivity = activity;
        this.hostFragment = fragment;
    }

    @Override
    public void initView(@NonNull View itemView) {
        locationText = itemView.findViewById(R.id.tv_location);
        itemView.setOnClickListener(this);
        AppCompatImageView locationIcon = itemView.findViewById(R.id.iv_location_icon);
        // Only the Arabic case changes the icon; every other locale keeps the layout's default
        // drawable.
        if (AppUtils.isArabicLocale()) {
            locationIcon.setImageResource(R.drawable.icon_current_location_right);
        }
    }

    @Override
    public void bindPayload(int position, ArticleListView listView, List<Object> payloads) {

    }

    @Override
    public void bindExtraViews() {
        // The text is refreshed only on a full bind, because bindPayload is empty and payload-only
        // updates never reach this line.
        locationText.setText(item.getCityDisplayName());
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(hostActivity, SelectCityOrStateActivity.class);
        hostFragment.startActivityForResult(intent, 1001);
        // Runs right after the start request, so the picker slides in from the bottom instead of
        // using the default transition.
        hostActivity.overridePendingTransition(R.anim.push_bottom_in, R.anim.push_bottom_out);
        //重新选择本地
        NewsUtils.reportEvent(null, "0", "button_click", "local_news_current_city");

    }

}
