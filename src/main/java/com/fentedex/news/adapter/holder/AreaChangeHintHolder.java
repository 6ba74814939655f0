/*
 * Shows a hint row naming the city of the stored current location, read on each bind from the JSON
 * kept under "current_location" in the news preferences. Tapping it clears the selected location,
 * reloads the host list when the host is an ArticleListFragment, and reports a click event.
 */
package com.fentedex.news.adapter.holder;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.fentedex.news.data.LocationModel;
import com.fentedex.news.fragment.ArticleListFragment;
import com.google.gson.Gson;
import com.transsnet.news.more.ngblog.R;

import java.util.List;

import app.feed.ArticleListView;
import app.identity.NewsUtils;
import app.offline.select.AppUtils;
import app.util.CachePrefs;
import app.util2.LocationHelper;
import app.util2.TextFormatter;

public class AreaChangeHintHolder extends BaseViewHolder {

    public final Context context;
    public TextView areaChangeText;
    public View rootView;
    public Gson gson;
    public Fragment hostFragment;

    public AreaChangeHintHolder(@NonNull FragmentActivity activity, @NonNull Fragment fragment, @NonNull View itemView) {
        super(activity, fragment, itemView);
        context = activity;
        gson = new Gson();
        this.hostFragment = fragment;
    }

    @Override
    public void initView(@NonNull View itemView) {
        areaChangeText = itemView.findViewById(R.id.area_change_text);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LocationHelper.clearSelectedLocation();

                Fragment fragment = hostFragment;
                // Other hosts only get the cleared selection and the report, with no reload.
                if (fragment instanceof ArticleListFragment) {
                    ((ArticleListFragment) fragment).loadData(true);
                }
                NewsUtils.reportEvent(null, "0", "button_click", "local_news_change_city_toast");
            }
        });
        rootView = itemView;
    }

    @Override
    public void bindExtraViews() {
        // The icon goes on the start side, tinted with the hint colour, so it sits on the right in
        // right-to-left layouts.
        areaChangeText.setCompoundDrawablesRelativeWithIntrinsicBounds(
                AppUtils.getTintedDrawable(context,
                        R.drawable.click_change_area,
                        context.getResources().getColor(R.color.area_change_hint))
                , null, null, null);

        SharedPreferences prefs = CachePrefs.getNewsPrefs();
        // With nothing stored, getString returns null and Gson returns null for it, which is why
        // the model is checked before its city name is read.
        LocationModel locationModel = gson.fromJson(prefs.getString("current_location", null), LocationModel.class);
        NewsUtils.requireNonNull(locationModel);
        areaChangeText.setText(TextFormatter.getFormattedString(context, R.string.local_area_change_hint,
                locationModel.getCityDisplayName()));
        rootView.setVisibility(View.VISIBLE);
    }

    @Override
    public void bindPayload(int position, ArticleListView callback, List payloads) {
    }

}
