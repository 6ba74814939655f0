/*
 * RecyclerView adapter that shows a list of ListVideo entries with a single row layout. It hands
 * each row's data to LannetroListVideoHolder, which receives the whole list and a position. The
 * holder's bind flag is false for a full bind and true when change payloads are present.
 */
package com.fentedex.news.lannetro.adapter;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.fentedex.news.data.ListVideo;
import com.transsnet.news.more.ngblog.R;

import java.util.List;

import app.news.main.lannetro.holder.LannetroListVideoHolder;
import app.support.StringConcat;

public class LannetroListVideoAdapter extends RecyclerView.Adapter {

    /**
     * May stay null until assigned; getItemCount then reports 0 rows instead of throwing.
     */
    public List<ListVideo> items;
    public Fragment fragment;

    public LannetroListVideoAdapter(Fragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Every row uses the same type, so onCreateViewHolder ignores viewType.
        return 0;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever creates LannetroListVideoHolder.
        LannetroListVideoHolder videoHolder = (LannetroListVideoHolder) holder;
        videoHolder.bind(items, position, false);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The fragment is passed to each holder so rows can reach it.
        return new LannetroListVideoHolder(fragment, StringConcat.inflate(parent, R.layout.item_lannetro_list, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List payloads) {
        LannetroListVideoHolder videoHolder = (LannetroListVideoHolder) holder;
        // An empty payload list means a full rebind: the base class forwards it to the
        // two-argument onBindViewHolder, which binds with false. Any payload takes the partial
        // path with true.
        if (payloads.isEmpty()) {
            super.onBindViewHolder(videoHolder, position, payloads);
        } else {
            videoHolder.bind(items, position, true);
        }
    }
}
