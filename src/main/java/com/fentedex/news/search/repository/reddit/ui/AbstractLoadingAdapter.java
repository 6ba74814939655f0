/*
 * Feeds a paged list into a RecyclerView and, while the load state is anything other than loaded,
 * appends one footer row after the data. The footer shows progress, an error that can be tapped to
 * retry, or an end-of-data notice. Callers push load states through setNetworkState, which updates
 * networkState and tells the RecyclerView whether the footer was inserted, removed or changed.
 * getItemCount and getItemViewType derive the footer from that same field. Subclasses supply only
 * the data row holder through createDataViewHolder, and every holder must extend BaseViewHolder
 * because binding casts to it.
 */
package com.fentedex.news.search.repository.reddit.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.paging.PagedListAdapter;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.fentedex.news.search.repository.model.state.NetworkState;
import com.fentedex.news.search.repository.model.state.Status;

import com.transsnet.news.more.ngblog.R;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

/**
 * A paged RecyclerView adapter that shows an extra network state row after the items.
 * View type 1 is the network state row, view type 2 is a data item.
 *
 * @param <T> Type of the items in the list
 */
public abstract class AbstractLoadingAdapter<T> extends PagedListAdapter<T, RecyclerView.ViewHolder> {
    /**
     * Current load state, where null or LOADED means no footer row. Assign it through
     * setNetworkState so the RecyclerView is notified.
     */
    public NetworkState networkState;
    public final Function0<Unit> retryCallback;

    public AbstractLoadingAdapter(DiffUtil.ItemCallback<T> mDiffer, Function0<Unit> retryCallback) {
        super(mDiffer);
        Intrinsics.checkParameterIsNotNull(mDiffer, "mDiffer");
        Intrinsics.checkParameterIsNotNull(retryCallback, "retryCallback");
        this.retryCallback = retryCallback;
    }

    public void onBindViewHolder(BaseViewHolder<T> holder, int position) {
        Intrinsics.checkParameterIsNotNull(holder, "holder");
        // Type 1 is the footer, which reads networkState at bind time, so a null state hides every
        // footer view.
        int type = getItemViewType(position);
        switch (type) {
            case 1: {
                NetworkStateItemViewHolder<T> networkHolder = (NetworkStateItemViewHolder<T>) holder;
                NetworkState networkState = this.networkState;
                Status status = networkState != null ? networkState.status : null;
                networkHolder.progressBar.setVisibility(NetworkStateItemViewHolder.visibleOrGone(status == Status.RUNNING));
                networkHolder.loadingHint.setVisibility(NetworkStateItemViewHolder.visibleOrGone(status == Status.RUNNING));
                // The spin animation follows the same RUNNING test as the two views above.
                if (status == Status.RUNNING) {
                    networkHolder.progressBar.startSpin();
                } else {
                    networkHolder.progressBar.stopSpin();
                }
                networkHolder.errorMsg.setVisibility(NetworkStateItemViewHolder.visibleOrGone(status == Status.FAILED));
                networkHolder.noMore.setVisibility(NetworkStateItemViewHolder.visibleOrGone(status == Status.NO_MORE_DATA));
                break;
            }
            case 2:
                T item = getItem(position);
                // Paged lists can hold null placeholders for rows not yet loaded, and those are
                // left unbound.
                if (item == null) {
                    return;
                }
                // An empty payload list asks the holder for a full bind.
                holder.bind(item, new ArrayList<>());
                break;
        }
    }

    public final boolean hasExtraRow() {
        // Null and LOADED give false. Any other state, such as one whose status is FAILED, gives
        // true.
        return networkState != null && !Intrinsics.areEqual(networkState, NetworkState.LOADED);
    }

    @Override
    public int getItemCount() {
        return super.getItemCount() + (hasExtraRow() ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        // The footer is always the last position. With 10 data items and a footer, the count is 11
        // and only position 10 gets type 1.
        return hasExtraRow() && position == getItemCount() - 1 ? 1 : 2;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        onBindViewHolder((BaseViewHolder<T>) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int type) {
        Intrinsics.checkParameterIsNotNull(viewGroup, "parent");
        switch (type) {
            case 1:
                Function0<Unit> retryCallback = this.retryCallback;
                Intrinsics.checkParameterIsNotNull(retryCallback, "retryCallback");
                // Inflated with attachToRoot false because the RecyclerView attaches the view
                // itself.
                View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.network_state_item, viewGroup, false);
                Intrinsics.checkExpressionValueIsNotNull(view, "inflate");
                return new NetworkStateItemViewHolder<>(view, retryCallback);
            case 2:
                return createDataViewHolder(viewGroup);
            default:
                throw new IllegalArgumentException("unknown view type " + type);
        }
    }

    public abstract BaseViewHolder<T> createDataViewHolder(ViewGroup parent);

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position, List<Object> payloads) {
        Intrinsics.checkParameterIsNotNull(viewHolder, "holder");
        Intrinsics.checkParameterIsNotNull(payloads, "payloads");
        // Non-empty payloads mean a partial update of a data row and go straight to the holder. An
        // empty list falls back to the full bind above.
        if (!payloads.isEmpty()) {
            // Partial binding
            T item = getItem(position);
            if (item != null) {
                ((BaseViewHolder<T>) viewHolder).bind(item, payloads);
            }
        } else {
            onBindViewHolder((BaseViewHolder<T>) viewHolder, position);
        }
    }

    public final void setNetworkState(NetworkState newNetworkState) {
        // Footer presence is compared before and after the change so the notification matches the
        // real change in count.
        NetworkState priorNetworkState = networkState;
        boolean hadExtraRow = hasExtraRow();
        networkState = newNetworkState;
        boolean hasExtraRow = hasExtraRow();
        if (hadExtraRow != hasExtraRow) {
            if (hadExtraRow) {
                // super.getItemCount() is the data count, which is also the footer's index. With
                // 10 items, RUNNING to LOADED removes position 10, and LOADED to RUNNING inserts
                // at 10.
                notifyItemRemoved(super.getItemCount());
            } else {
                notifyItemInserted(super.getItemCount());
            }
        } else if (hasExtraRow && !Intrinsics.areEqual(priorNetworkState, newNetworkState)) {
            // The footer stays but its state differs, for example RUNNING to FAILED, so only the
            // last row is rebound.
            notifyItemChanged(getItemCount() - 1);
        }
    }
}
