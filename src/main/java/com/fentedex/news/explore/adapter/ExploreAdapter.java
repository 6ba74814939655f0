/*
 * Feeds the explore list from the presenter, which supplies the item count, the view types and the
 * bound items, and which the constructor links back to this adapter. Each position's type picks
 * one of four holder classes. The holder binds the item it is given, and a recycled holder
 * releases its image loads. The presenter must be an ExplorePresenter, because this adapter reads
 * its items list and writes its adapter field directly.
 */
package com.fentedex.news.explore.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.fentedex.news.explore.adapter.holder.ExploreBannerViewHolder;
import com.fentedex.news.explore.adapter.holder.ExploreBaseViewHolder;
import com.fentedex.news.explore.adapter.holder.ExploreFollowViewHolder;
import com.fentedex.news.explore.adapter.holder.ExploreModuleViewHolder;
import com.fentedex.news.explore.adapter.holder.ExploreTitleViewHolder;
import com.fentedex.news.explore.contract.ExploreContract;
import com.fentedex.news.explore.presenter.ExplorePresenter;
import com.transsnet.news.more.ngblog.R;

public class ExploreAdapter extends RecyclerView.Adapter {

    public ExploreContract.Presenter presenter;

    /**
     * Stores this adapter in the presenter's adapter field; the cast throws ClassCastException for
     * any Presenter that is not an ExplorePresenter.
     */
    public ExploreAdapter(ExploreContract.Presenter presenter) {
        this.presenter = presenter;
        ((ExplorePresenter) presenter).adapter = this;
    }


    @Override
    public int getItemCount() {
        return ((ExplorePresenter) presenter).items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // A null item falls through to the base adapter's default type, 0, which
        // onCreateViewHolder maps to the title holder.
        if(presenter.getItem(position) != null) {
            return presenter.getItem(position).getType();
        }
        return super.getItemViewType(position);
    }

    /**
     * Every holder made below extends ExploreBaseViewHolder, and each bindData resets its views
     * first, so a null item is handled too.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((ExploreBaseViewHolder) holder).bindData(presenter.getItem(position));
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ExploreBaseViewHolder holder;
        switch (viewType) {
            case 0: // null item: bindData resets the holder
            case 1:
                holder = new ExploreTitleViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_explore_title, parent, false));
                break;
            case 2:
                holder = new ExploreModuleViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_explore_module, parent, false));
                break;
            case 3:
                holder = new ExploreBannerViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_explore_banner, parent, false));
                break;
            case 4:
                holder = new ExploreFollowViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_explore_follow, parent, false));
                break;
            default:
                // An item type outside 0 to 4 crashes the list when its holder is created.
                throw new RuntimeException("Error View type: " + viewType);
        }
        return holder;
    }

    @Override
    public void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
        // Cancels the holder's image loads so a late request does not draw into a view that now
        // shows another item.
        super.onViewRecycled(holder);
        ((ExploreBaseViewHolder) holder).recycle();
    }
}
