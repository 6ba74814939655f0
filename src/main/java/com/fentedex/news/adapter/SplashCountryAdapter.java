/*
 * Lists country options on the splash screen and lets the user choose one, once. Binding draws
 * each row from its CountryOption plus two flags: the adapter's selectable and the activity's
 * initialized. Tapping a row switches the country and saves the choice. It also refreshes every
 * row into its locked state, starts channel loading and the city list fetch, and hands control to
 * the activity's showAdThenEnter.
 */
package com.fentedex.news.adapter;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.fentedex.news.activity.SplashActivity;
import com.transsnet.news.more.ngblog.R;

import java.util.ArrayList;
import java.util.List;

import app.ads.ChannelManager;
import app.util2.LocationHelper;
import app.country.CountryManager;
import app.country.CountryOption;
import app.util.CachePrefs;

public class SplashCountryAdapter extends RecyclerView.Adapter {

    public final SplashActivity activity;

    public List<CountryOption> countries = new ArrayList<>();

    /**
     * Cleared by the first selection. Later binds then disable every row, so only one country can
     * be picked.
     */
    public boolean selectable = true;

    public SplashCountryAdapter(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getItemCount() {
        return countries.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        CountryViewHolder viewHolder = (CountryViewHolder) holder;
        CountryOption option = countries.get(position);
        viewHolder.iconView.setImageResource(option.flagRes);
        viewHolder.nameView.setText(option.name);
        viewHolder.successView.setVisibility(View.GONE);
        // A selected option shows the spinner in place of the arrow.
        if (option.selected) {
            viewHolder.arrowView.setVisibility(View.GONE);
            viewHolder.progressBar.setVisibility(View.VISIBLE);
        } else {
            viewHolder.progressBar.setVisibility(View.GONE);
            viewHolder.successView.setVisibility(View.GONE);
            viewHolder.arrowView.setVisibility(View.VISIBLE);
        }

        // Before any selection the float view stays hidden on all rows. After one, it covers every
        // row except the selected one.
        if (activity.initialized) {
            viewHolder.floatView.setVisibility(option.selected ? View.GONE : View.VISIBLE);
        } else {
            viewHolder.floatView.setVisibility(View.GONE);
        }

        // Each selectable bind sets a fresh listener for the current option, which is needed
        // because holders are recycled across positions.
        if (!selectable) {
            viewHolder.rootView.setEnabled(false);
            viewHolder.rootView.setClickable(false);
        } else {
            viewHolder.rootView.setOnClickListener(v -> viewHolder.selectCountry(option, v));
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new CountryViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_country, parent, false));
    }

    public class CountryViewHolder extends RecyclerView.ViewHolder {

        public View rootView;
        public AppCompatImageView iconView;
        public TextView nameView;
        public AppCompatImageView successView;
        public AppCompatImageView arrowView;
        public ProgressBar progressBar;
        public View floatView;

        public CountryViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            iconView = itemView.findViewById(R.id.iv_icon);
            nameView = itemView.findViewById(R.id.tv_name);
            successView = itemView.findViewById(R.id.iv_success);
            arrowView = itemView.findViewById(R.id.iv_arrow);
            progressBar = itemView.findViewById(R.id.progress);
            // Tints the indeterminate spinner with a fixed color through an SRC_IN filter.
            progressBar.getIndeterminateDrawable()
                    .setColorFilter(Color.parseColor("#f70032"), PorterDuff.Mode.SRC_IN);
            floatView = itemView.findViewById(R.id.float_view);
        }

        /**
         * selectable and activity.initialized are set before notifyDataSetChanged so the rebind
         * already disables rows and shows float views. The spinner and arrow on the tapped row are
         * updated directly on this holder.
         */
        public void selectCountry(CountryOption option, View v) {
            // 切换国家
            selectable = false;
            progressBar.setVisibility(View.VISIBLE);
            arrowView.setVisibility(View.GONE);
            CountryManager.switchCountry(option.countryCode, option.language, false);
            activity.initialized = true;
            notifyDataSetChanged();
            ChannelManager.getInstance().checkVersionAndLoad();
            LocationHelper.saveCountryAndLanguage(option.countryCode, option.language);
            LocationHelper.fetchLocalCityList(null);
            activity.showAdThenEnter();
            // Records that the selection window should no longer show and the tip should. apply
            // writes asynchronously.
            CachePrefs.getNewsPrefs()
                    .edit()
                    .putBoolean("common_show_select_window", false)
                    .putBoolean("common_show_select_tip", true)
                    .apply();
        }
    }
}
