/*
 * Lists country options for CountryManagerActivity. Each row shows a flag and a name. The selected
 * row shows a spinner while the activity's backDisabled is true and a check mark otherwise, and
 * unselected rows show an arrow. The enabled field turns the whole list on or off. When it is off,
 * unselected rows get an overlay and no new click listener. compareChecked orders a sort so the
 * selected country comes first.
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

import app.country.CountryOption;
import app.feed.CountrySwitchClickListener;
import com.fentedex.news.activity.CountryManagerActivity;
import com.transsnet.news.more.ngblog.R;

import java.util.ArrayList;
import java.util.List;

public class ManagerCountryAdapter extends RecyclerView.Adapter {
    public final CountryManagerActivity activity;
    public List<CountryOption> countries = new ArrayList<>();
    /**
     * Read at bind time, so a change appears only after the adapter is notified to rebind.
     */
    public boolean enabled = true;

    public ManagerCountryAdapter(CountryManagerActivity activity) {
        this.activity = activity;
    }


    @Override
    public int getItemCount() {
        return countries.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        CountryViewHolder countryViewHolder = (CountryViewHolder) holder;
        CountryOption country = countries.get(position);
        countryViewHolder.iconView.setImageResource(country.flagRes);
        countryViewHolder.nameText.setText(country.name);
        // Both enabled and clickable follow the flag, so a disabled list ignores taps even when a
        // listener from an earlier bind is still attached.
        countryViewHolder.itemView.setEnabled(enabled);
        countryViewHolder.itemView.setClickable(enabled);

        if (country.selected) {
            countryViewHolder.arrowIcon.setVisibility(View.GONE);
            // Reads backDisabled from the activity on each bind, so the spinner turns into the
            // check mark only when the rows are bound again.
            if (activity.backDisabled) {
                countryViewHolder.progressBar.setVisibility(View.VISIBLE);
                countryViewHolder.successIcon.setVisibility(View.GONE);
            } else {
                countryViewHolder.progressBar.setVisibility(View.GONE);
                countryViewHolder.successIcon.setVisibility(View.VISIBLE);
            }
        } else {
            countryViewHolder.progressBar.setVisibility(View.GONE);
            countryViewHolder.successIcon.setVisibility(View.GONE);
            countryViewHolder.arrowIcon.setVisibility(View.VISIBLE);
        }
        if (!enabled) {
            // While disabled, only the selected row stays uncovered.
            countryViewHolder.floatView.setVisibility(country.selected ? View.GONE : View.VISIBLE);
        } else {
            countryViewHolder.floatView.setVisibility(View.GONE);
            // A new listener is created on every enabled bind, tied to this holder and the current
            // country.
            countryViewHolder.itemView.setOnClickListener(
                    new CountrySwitchClickListener(countryViewHolder, country));
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_country, parent, false);
        return new CountryViewHolder(view);
    }

    /**
     * Returns -1 when c1 is selected, 1 when only c2 is, and 0 otherwise; for example, sorting
     * {unselected A, selected B} gives B first.
     */
    public static int compareChecked(CountryOption c1, CountryOption c2) {
        if (c1.selected) {
            return -1;
        }
        if (c2.selected) {
            return 1;
        }
        return 0;
    }

    public class CountryViewHolder extends RecyclerView.ViewHolder {
        public final ManagerCountryAdapter outerAdapter = ManagerCountryAdapter.this;

        /**
         * Refers to the same view as the inherited RecyclerView.ViewHolder.itemView.
         */
        public View itemView;
        public AppCompatImageView iconView;
        public TextView nameText;
        public AppCompatImageView successIcon;
        public AppCompatImageView arrowIcon;
        public ProgressBar progressBar;
        public View floatView;

        public CountryViewHolder(@NonNull View itemView) {
            super(itemView);
            this.itemView = itemView;
            iconView = itemView.findViewById(R.id.iv_icon);
            nameText = itemView.findViewById(R.id.tv_name);
            successIcon = itemView.findViewById(R.id.iv_success);
            arrowIcon = itemView.findViewById(R.id.iv_arrow);
            progressBar = itemView.findViewById(R.id.progress);
            // Tints the indeterminate spinner with a fixed color, using SRC_IN so only the
            // drawable's own pixels take the color.
            progressBar.getIndeterminateDrawable().setColorFilter
                    (Color.parseColor("#f70032"), PorterDuff.Mode.SRC_IN);
            floatView = itemView.findViewById(R.id.float_view);
        }
    }
}
