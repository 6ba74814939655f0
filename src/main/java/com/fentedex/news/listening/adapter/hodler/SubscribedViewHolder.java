/*
 * Shows the user's subscribed authors in a nested list together with a one-time tip. The tip's
 * visibility comes from the bound item's showTip flag. hideTip clears that flag and saves a
 * preference so the tip stays dismissed; a first touch on the list or a tap on the row calls it.
 * Because hideTip writes into the bound item, it relies on bindData having stored one.
 */
package com.fentedex.news.listening.adapter.hodler;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.fentedex.news.data.BaseData;
import com.fentedex.news.listening.adapter.ListenHomeSubscribedAdapter;
import com.fentedex.news.listening.data.SubscribedAuthors;
import com.transsnet.news.more.ngblog.R;

import app.util.CachePrefs;

/**
 * subscribed list
 */
public class SubscribedViewHolder extends ListenBaseViewHolder implements View.OnClickListener {
    public RecyclerView recyclerView;
    public TextView tipView;

    public SubscribedAuthors authors;

    public SubscribedViewHolder(@NonNull Activity activity, @NonNull Fragment fragment, @NonNull View itemView) {
        super(activity, fragment, itemView);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void initViews(View itemView) {
        recyclerView = itemView.findViewById(R.id.recycler_view);
        tipView = itemView.findViewById(R.id.tv_tip);
        itemView.setOnClickListener(this);

        // hide when you touch it the first time
        boolean isTipShowed = CachePrefs.getNewsPrefs().getBoolean("sp_key_listen_home_subscribed_tip_showed", false);
        if (!isTipShowed) {
            recyclerView.setOnTouchListener((v, event) -> {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    hideTip();
                }
                // Returning false leaves the touch unconsumed, so the nested list still scrolls
                // and its items still receive taps.
                return false;
            });
        }
    }

    /**
     * It acts only while the tip is visible, so calls after the first do nothing and the
     * preference is written once per shown tip.
     */
    public final void hideTip() {
        if (tipView.getVisibility() == View.VISIBLE) {
            authors.showTip = false;
            tipView.setVisibility(View.GONE);
            CachePrefs.getNewsPrefs().edit()
                    .putBoolean("sp_key_listen_home_subscribed_tip_showed", true)
                    .apply();
        }
    }

    @Override
    public void onClick(View v) {
        hideTip();
    }

    @Override
    public void bindData(BaseData data) {
        if (data instanceof SubscribedAuthors) {
            authors = (SubscribedAuthors) data;
            // An empty author list hides the row and returns before any adapter is created.
            if (authors.followLabelDataList.isEmpty()) {
                itemView.setVisibility(View.GONE);
                return;
            }
            // Each bind creates a new adapter, which replaces the previous one.
            ListenHomeSubscribedAdapter adapter = new ListenHomeSubscribedAdapter(activity, authors.followLabelDataList);
            recyclerView.setAdapter(adapter);

            if (authors.showTip) {
                tipView.setVisibility(View.VISIBLE);
            } else {
                // When showTip is false, hideTip does nothing unless the tip is still visible from
                // an earlier bind; in that case it hides the tip and saves the preference.
                hideTip();
            }

            itemView.setVisibility(View.VISIBLE);
        } else {
            itemView.setVisibility(View.GONE);
        }
    }
}
