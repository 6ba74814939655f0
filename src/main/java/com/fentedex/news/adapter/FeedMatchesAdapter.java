/*
 * Adapts a list of Match objects to MatchViewHolder rows, and every holder it creates receives the
 * adapter's channel and extra values.
 */
package com.fentedex.news.adapter;

import android.app.Activity;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.fentedex.news.adapter.holder.MatchViewHolder;
import com.fentedex.news.football.data.Match;

import java.util.List;

public class FeedMatchesAdapter extends RecyclerView.Adapter {

    @Nullable
    public Activity activity;
    /**
     * The list is held by reference, so callers that change it must call notify themselves.
     */
    public List<Match> matches;
    public String channel;
    /**
     * extra stays null when the four-argument constructor is used.
     */
    public String extra;
    public FeedMatchesAdapter(Activity activity, Fragment fragment, List<Match> list, String channel){
        this.activity = activity;
        this.matches = list;
        this.channel = channel;
    }
    public FeedMatchesAdapter(Activity activity, Fragment fragment, List<Match> list, String channel,String extra){
        this.activity = activity;
        this.matches = list;
        this.channel = channel;
        this.extra = extra;
    }
    @Override
    public int getItemCount() {
        return matches == null ? 0 : matches.size();

    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((MatchViewHolder) holder).bindMatch(matches.get(position));
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The holder inflates its own view from parent instead of the adapter inflating a layout.
        return new MatchViewHolder(parent, channel,extra);
    }
}
