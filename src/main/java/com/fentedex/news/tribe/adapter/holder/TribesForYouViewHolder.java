/*
 * Binds a feed row of recommended tribes by giving the item's tribeVOS list to a
 * TribesForYouAdapter. The holder acts as that adapter's listener so it can hide a one-time tip
 * after a tribe is opened. A full bind rebuilds the adapter and wires the "more" link. A bind with
 * a TribeInfo payload refreshes only the card whose id matches.
 */
package com.fentedex.news.tribe.adapter.holder;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.fentedex.news.activity.MainActivity;
import com.fentedex.news.adapter.holder.BaseViewHolder;
import com.fentedex.news.data.ListArticle;
import com.fentedex.news.tribe.adapter.TribesForYouAdapter;
import com.fentedex.news.tribe.data.TribeInfo;
import com.transsnet.news.more.ngblog.R;

import java.util.List;

import com.google.android.gms.common.util.CollectionUtils;
import app.report.Report;
import app.identity.NewsUtils;
import app.util.CachePrefs;
import app.feed.ArticleListView;

public class TribesForYouViewHolder extends BaseViewHolder<ListArticle> implements TribesForYouAdapter.OnTribeActionListener {

    public View tipView;
    public ViewGroup moreContainer;
    public RecyclerView recyclerView;
    public TribesForYouAdapter adapter;

    public TribesForYouViewHolder(@NonNull FragmentActivity activity, @NonNull Fragment mFragment, @NonNull View itemView) {
        super(activity, mFragment, itemView);
    }

    @Override
    public void initView(@NonNull View itemView) {
        tipView = itemView.findViewById(R.id.tv_tip);
        moreContainer = itemView.findViewById(R.id.view_more);
        recyclerView = itemView.findViewById(R.id.recycler_view);
    }

    @Override
    public void bindPayload(int position, ArticleListView decorView, List<Object> payloads) {
        if (CollectionUtils.isEmpty(payloads)) {
            bindExtraViews();
        }
        else {
            // Only the first payload is examined. The loop stops at the first tribe with the same
            // id, and its index is also its adapter position. For example, a match at index 2
            // refreshes card 2, while the discover card at the end is never refreshed this way.
            Object payload = payloads.get(0);
            if (payload instanceof TribeInfo) {
                TribeInfo payloadTribe = (TribeInfo)payload;
                if (item != null && item.tribeVOS != null) {
                    for (int i = 0; i < item.tribeVOS.size(); i++) {
                        TribeInfo tribe = item.tribeVOS.get(i);
                        if (TextUtils.equals(payloadTribe.id, tribe.id)) {
                            adapter.notifyItemChanged(i);
                            break;
                        }
                    }
                }
            }
        }
    }

    @Override
    public void bindExtraViews() {
        moreContainer.setOnClickListener(v -> {
            Report.Builder builder = new Report.Builder();
            builder.sourceType = "11";
            builder.action = "button_click";
            builder.refer = "more_tribes";
            NewsUtils.reportNewsEvent(builder.build());

            Intent intent = new Intent(activity, MainActivity.class);
            intent.putExtra("DEFAULT_NAVIGATION_ITEM", 1);
            intent.putExtra("default_channel_item", "tribes");
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            activity.startActivity(intent);
        });
        // The adapter uses the same list reference as item.tribeVOS, which keeps the payload
        // loop's indexes in line with adapter positions.
        adapter = new TribesForYouAdapter(item.tribeVOS, this, channelId);
        recyclerView.setAdapter(adapter);
        // The tip's visibility follows the item's flag on every full bind.
        tipView.setVisibility(item.showTribeTip ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onTribeOpened() {
        // The flag is cleared in memory and recorded in preferences, so later opens do nothing
        // here and a rebind of this item keeps the tip hidden.
        if (item != null && item.showTribeTip) {
            item.showTribeTip = false;
            CachePrefs.getNewsPrefs().edit().putBoolean("sp_key_tribe_for_you_tip_showed", true).apply();
            tipView.setVisibility(View.GONE);
        }
    }
}
