/*
 * Lists matches in a paged RecyclerView whose list also holds marker entries: a loading row (match
 * id "loading_type") and an end-of-list row (match id "no_more_data"). getItemViewType reads the
 * id, and onCreateViewHolder builds the matching holder. Binding a loading row calls
 * OnLoadMoreListener so the caller can fetch more and update the shared list. Real matches are
 * drawn by MatchViewHolder with the tag given at construction.
 */
package com.fentedex.news.football.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.fentedex.news.adapter.holder.MatchViewHolder;
import com.fentedex.news.football.data.Match;
import com.fentedex.news.widget.LoadingMoreNew;
import com.transsnet.news.more.ngblog.R;
import app.support.StringConcat;

import java.util.List;

public class MatchAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public Fragment fragment;
    public String matchTag;
    public List<Match> matches;
    public OnLoadMoreListener loadMoreListener;

    public MatchAdapter(Fragment fragment, String matchTag,
                        List<Match> matches, OnLoadMoreListener loadMoreListener) {
        this.fragment = fragment;
        this.matchTag = matchTag;
        this.matches = matches;
        this.loadMoreListener = loadMoreListener;
    }
    /**
     * Called from onBindViewHolder whenever the loading row is bound, which can happen more than
     * once for the same page.
     */
    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    @Override
    public int getItemCount() {
        return matches == null ? 0 : matches.size();
    }

    @Override
    public int getItemViewType(int position) {
        Match match = matches.get(position);
        // equals is called on every entry's id, so each entry needs a non-null id.
        boolean isLoading = match.getMatchId().equals("loading_type");
        boolean isNoMoreData = match.getMatchId().equals("no_more_data");

        // Type 0 is a real match, 1 the loading marker and 2 the end marker; onCreateViewHolder
        // sends any type other than 0 and 1 to the end-of-list row.
        if (isLoading) {
            return 1;
        } else if (isNoMoreData) {
            return 2;
        }
        return 0;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        if (holder instanceof LoadingHolder) {
            // Reaching the loading row asks for the next page
            OnLoadMoreListener listener = loadMoreListener;
            if (listener != null) {
                listener.onLoadMore();
            }
        } else if (holder instanceof MatchViewHolder) {
            MatchViewHolder matchHolder = (MatchViewHolder) holder;
            matchHolder.bindMatch(matches.get(position));
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        if (viewType == 1) {
            return new LoadingHolder(StringConcat.inflate(parent, R.layout.list_match_loading, parent, false));
        } else if(viewType == 0) {
            return new MatchViewHolder(parent, matchTag);
        } else {
            // Inflated with the fragment's context, so the fragment must be attached when this row
            // is first created.
            return new NoMoreDataHolder(LayoutInflater.from(fragment.getContext()).inflate(R.layout.item_no_more_data, parent, false));
        }
    }

    public abstract class BaseHolder extends RecyclerView.ViewHolder {

        public BaseHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    public class NoMoreDataHolder extends BaseHolder {

        public NoMoreDataHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    public class LoadingHolder extends BaseHolder {
        public LoadingHolder(@NonNull View itemView) {
            super(itemView);

            LoadingMoreNew loading = itemView.findViewById(R.id.loading);
            TextView hintView = itemView.findViewById(R.id.loading_hint);
            // The hint is set once at creation, and binds leave this row unchanged.
            hintView.setText(hintView.getResources().getString(R.string.loading_more));

        }
    }
}
