/*
 * Builds the listening home screen as one RecyclerView whose rows come straight from the
 * presenter's data list. Each item's getType() value selects one of five row holders, and every
 * holder gets the activity and fragment. Count, type and binding all read presenter.getDataList()
 * at call time, so the adapter keeps no copy of its own. Changes to that list show up only after
 * the usual RecyclerView notify calls.
 */
package com.fentedex.news.listening.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.fentedex.news.data.BaseData;
import com.fentedex.news.listening.adapter.hodler.ChannelAuthorsViewHolder;
import com.fentedex.news.listening.adapter.hodler.ListenBaseViewHolder;
import com.fentedex.news.listening.adapter.hodler.ListenChannelViewHolder;
import com.fentedex.news.listening.adapter.hodler.ListenTitleViewHolder;
import com.fentedex.news.listening.adapter.hodler.SubscribedViewHolder;
import com.fentedex.news.listening.adapter.hodler.YouMayLikeViewHolder;
import com.fentedex.news.listening.contract.ListenHomeContract;
import com.transsnet.news.more.ngblog.R;

public class ListenHomeAdapter extends RecyclerView.Adapter {

    /**
     * Passed unchanged into every holder this adapter creates.
     */
    public Activity activity;
    public Fragment fragment;
    public ListenHomeContract.Presenter presenter;

    public ListenHomeAdapter(Activity activity, Fragment fragment, ListenHomeContract.Presenter presenter) {
        this.activity = activity;
        this.fragment = fragment;
        this.presenter = presenter;
    }

    @Override
    public int getItemCount() {
        // The presenter owns the list, so the row count always matches its current size.
        return presenter.getDataList().size();
    }

    @Override
    public int getItemViewType(int position) {
        // This value is also the switch key in onCreateViewHolder, so every BaseData in the list
        // must report a type from 1 to 5, or holder creation throws.
        return ((BaseData) presenter.getDataList().get(position)).getType();
    }

    /**
     * The cast holds because every case in onCreateViewHolder stores a ListenBaseViewHolder
     * subtype, and each holder then fills itself from the whole BaseData object.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((ListenBaseViewHolder) holder).bindData((BaseData) presenter.getDataList().get(position));
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // This variable is never returned as null, because the only path that skips assignment
        // throws instead.
        ListenBaseViewHolder holder = null;
        switch (viewType){
            case 1:
                holder = new ListenChannelViewHolder(activity, fragment,
                        LayoutInflater.from(parent.getContext()).inflate(R.layout.list_listen_channel, parent, false));
                break;
            case 2:
                holder = new SubscribedViewHolder(activity, fragment,
                        LayoutInflater.from(parent.getContext()).inflate(R.layout.list_listen_subscribed, parent, false));
                break;
            case 3:
                holder = new YouMayLikeViewHolder(activity, fragment,
                        LayoutInflater.from(parent.getContext()).inflate(R.layout.list_listen_you_may_like, parent, false));
                break;
            case 4:
                holder = new ChannelAuthorsViewHolder(activity, fragment,
                        LayoutInflater.from(parent.getContext()).inflate(R.layout.list_listen_channel_authors, parent, false));
                break;
            case 5:
                holder = new ListenTitleViewHolder(activity, fragment,
                        LayoutInflater.from(parent.getContext()).inflate(R.layout.list_listen_title, parent, false));
                break;
            default:
                // An unknown type stops here with its number in the message, so a data type with
                // no matching case surfaces at once.
                throw new RuntimeException("Error View type: " + viewType);
        }
        return holder;
    }
}
