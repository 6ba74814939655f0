/*
 * Lets a subclass run a RecyclerView adapter through four abstract hooks: countItems,
 * resolveItemType, createItem and onBindItem. The final framework overrides send every call to
 * these hooks. Two high-bit values are reserved as view types and never reach the hooks.
 * getItemViewType reports TYPE_EMPTY only while showingEmpty is true, and getItemCount resets that
 * flag on every count.
 */
package com.fentedex.news.expandablerecycleradapter;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public abstract class RecyclerViewAdapterEx<VH extends RecyclerView.ViewHolder>
        extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Value 1073741824 (bit 30), which sits far above ordinary view type values; resolveItemType
     * must never return it.
     */
    private static final int TYPE_EMPTY = 1 << 30;

    /**
     * Value 536870912 (bit 29); unlike TYPE_EMPTY, getItemViewType does not check subclass types
     * against this one.
     */
    private static final int TYPE_ADDITIONAL = 1 << 29;

    /**
     * Set from outside the class; getItemViewType reads it and getItemCount clears it.
     */
    public boolean showingEmpty;

    public abstract void onBindItem(VH holder, int position);

    public abstract VH createItem(ViewGroup parent, int viewType);

    public abstract int countItems();

    public abstract int resolveItemType(int position);

    /**
     * Target of the payload bind path, so payloads are dropped; the cast relies on createItem
     * having built the holder, and a subclass can override this to bind partial updates
     * differently.
     */
    public void bindItem(RecyclerView.ViewHolder holder, int position) {
        onBindItem((VH) holder, position);
    }

    @Override
    public final int getItemCount() {
        int count = countItems();
        // Because the flag is cleared on every count, a true value set earlier affects only view
        // types requested before RecyclerView counts again.
        showingEmpty = false;
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        if (showingEmpty) {
            return TYPE_EMPTY;
        } else {
            int origin = resolveItemType(position);
            // A subclass type equal to TYPE_EMPTY could not be told apart from the empty state, so
            // it fails at once with IllegalStateException.
            if (origin == TYPE_EMPTY) {
                throw new IllegalStateException(
                        "getViewType conflicts with original TYPE_EMPTY : " + origin);
            }
            return origin;
        }
    }

    @Override
    public final void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // the reserved view types have no holder support here
        if (holder.getItemViewType() == TYPE_EMPTY) {
            throw null;
        }  else if (holder.getItemViewType() == TYPE_ADDITIONAL) {
            throw null;
        } else {
            // The cast holds because every non-reserved type's holder comes from createItem.
            onBindItem((VH) holder, position);
        }
    }

    @NonNull
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // the reserved view types have no holder support here
        if (viewType == TYPE_EMPTY) {
            throw null;
        } else if (viewType == TYPE_ADDITIONAL) {
            throw null;
        } else {
            return createItem(parent, viewType);
        }
    }

    @Override
    public final void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List<Object> payloads) {
        if (holder.getItemViewType() == TYPE_EMPTY) {
            throw null;
        } else if (holder.getItemViewType() == TYPE_ADDITIONAL) {
            throw null;
        } else {
            // Goes through bindItem rather than calling onBindItem directly, so a subclass
            // override of bindItem applies to payload updates.
            bindItem(holder, position);
        }
    }


}
