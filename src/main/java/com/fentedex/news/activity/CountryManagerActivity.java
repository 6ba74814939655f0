/*
 * Shows a country picker in a card that fills 70% of the screen height, filled from CountryManager
 * and sorted with the adapter's checked-first comparator. Tapping the back arrow, the outside area
 * or the close button routes through onBackPressed, so the backDisabled flag governs each of these
 * exits. Opening the screen clears the "common_show_select_window" preference, and when the caller
 * asks for the close button it also reports a selection event.
 */
package com.fentedex.news.activity;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.fentedex.news.adapter.ManagerCountryAdapter;
import com.fentedex.news.base.NewsBaseActivity;
import com.fentedex.news.guide.RecyclerItemDecoration;
import com.transsnet.news.more.ngblog.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.country.CountryManager;
import app.country.CountryOption;
import app.identity.NewsUtils;
import app.offline.select.AppUtils;
import app.report.Report;
import app.util.CachePrefs;

public class CountryManagerActivity extends NewsBaseActivity implements View.OnClickListener {

    public RecyclerView countryList;
    /**
     * While true, onBackPressed returns early, which also blocks the three click targets handled
     * in onClick.
     */
    public boolean backDisabled;

    @Override
    public void finish() {
        super.finish();
        // Passing zero for both animations makes the activity close with no exit transition.
        overridePendingTransition(0, 0);
    }

    @Override
    public void onBackPressed() {
        if (backDisabled) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void onClick(View view) {
        // Only these three ids react to clicks; each goes through onBackPressed rather than
        // finish(), so the backDisabled check still applies to them.
        switch (view.getId()) {
            case R.id.img_back:
            case R.id.constraintLayout:
            case R.id.close:
                onBackPressed();
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_country_manager);
        try {
            // Any exception from locking the orientation is swallowed so that the rest of the
            // setup still runs.
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } catch (Exception ignore) {
        }
        countryList = findViewById(R.id.country_list);
        CardView cardView = findViewById(R.id.cv_cardview);
        ViewGroup.LayoutParams layoutParams = cardView.getLayoutParams();
        // The card's height is taken from the screen's pixel height, for example 2000 px * 0.7 =
        // 1400 px.
        layoutParams.height = (int) (getResources().getDisplayMetrics().heightPixels * 0.7f);
        cardView.setLayoutParams(layoutParams);
        findViewById(R.id.constraintLayout).setOnClickListener(this);

        ManagerCountryAdapter adapter = new ManagerCountryAdapter(this);
        // Adds 8 dp of spacing, converted to pixels, between country rows.
        countryList.addItemDecoration(new RecyclerItemDecoration(AppUtils.dpToPxInt(this, 8), AppUtils.dpToPxInt(this, 8), 0));
        countryList.setAdapter(adapter);
        // Countries matching the "ngblog" prefix are preferred, and the full list is used only
        // when that lookup returns none.
        List<CountryOption> ngblogCountry = CountryManager.getCountriesByPrefix("ngblog");
        if (ngblogCountry.size() >= 1) {
            adapter.countries.clear();
            adapter.countries.addAll(ngblogCountry);
            // Both branches sort by compareChecked before notifying the adapter, so the ordering
            // rule is the same whichever source was used.
            Collections.sort(adapter.countries, ManagerCountryAdapter::compareChecked);
            adapter.notifyDataSetChanged();
        } else {
            ArrayList<CountryOption> countries = CountryManager.getCountries();
            adapter.countries.clear();
            adapter.countries.addAll(countries);
            Collections.sort(adapter.countries, ManagerCountryAdapter::compareChecked);
            adapter.notifyDataSetChanged();
        }

        View closeButton = findViewById(R.id.close);
        // The close button shows only when the caller passes show_close=true, and only then is an
        // event reported carrying the saved country code.
        if (getIntent().getBooleanExtra("show_close", false)) {
            closeButton.setVisibility(View.VISIBLE);
            Report.Builder builder = new Report.Builder();
            builder.action = "action_main_select_lan";
            builder.actionParam = CountryManager.getSavedCountryCode();
            NewsUtils.reportNewsEvent(builder.build());
        } else {
            closeButton.setVisibility(View.GONE);
        }
        // This flag is cleared on every creation, whichever branch was taken above.
        CachePrefs.getNewsPrefs().edit().putBoolean("common_show_select_window", false).apply();
        // The listener is attached even while the button is GONE, so it is ready if the button is
        // made visible.
        closeButton.setOnClickListener(this);
    }

}
