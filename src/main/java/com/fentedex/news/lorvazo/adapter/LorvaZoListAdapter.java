/*
 * Feeds list rows straight from the presenter, which holds the items, so the adapter keeps no list
 * of its own. The constructor stores the adapter on the presenter so the presenter can notify it
 * of changes. Each row is bound by LorvaZoListItemViewHolder together with a flag that says
 * whether the row starts a new date.
 */
package com.fentedex.news.lorvazo.adapter;

import android.app.Activity;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.fentedex.news.data.ListArticle;
import com.fentedex.news.lorvazo.contract.LorvaZoListContract;
import com.fentedex.news.lorvazo.presenter.LorvaZoListPresenter;
import com.transsnet.news.more.ngblog.R;

import app.util2.TimeUtils;
import app.support.StringConcat;

public class LorvaZoListAdapter extends RecyclerView.Adapter {

    public Activity activity;
    public LorvaZoListContract.Presenter presenter;

    /**
     * The presenter is cast to LorvaZoListPresenter, so any other Presenter implementation fails
     * here with a ClassCastException.
     */
    public LorvaZoListAdapter(Activity activity, LorvaZoListContract.Presenter presenter) {
        this.activity = activity;
        this.presenter = presenter;
        ((LorvaZoListPresenter) this.presenter).adapter = this;
    }

    @Override
    public int getItemCount() {
        return presenter.getItemCount();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        LorvaZoListItemViewHolder viewHolder = (LorvaZoListItemViewHolder) holder;
        ListArticle article = presenter.getItem(position);
        // Row 0 always shows the date; any other row shows it only when its postTime is on a
        // different date from the row above, e.g. two entries from the same day leave the second
        // without a header.
        boolean isYesterday = true;
        if (position - 1 >= 0 && position - 1 < this.getItemCount()){
            isYesterday = !TimeUtils.isSameDate(presenter.getItem(position - 1).postTime,
                    presenter.getItem(position).postTime);
        }
        viewHolder.loadData(article,isYesterday);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Every row uses the same layout and holder, so viewType is not checked.
        return new LorvaZoListItemViewHolder(activity,StringConcat.inflate(parent, R.layout.youtube_live_list_item, parent, false));
    }

}
