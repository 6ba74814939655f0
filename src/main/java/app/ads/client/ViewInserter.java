/*
 * Runnable that ensures the holder's placeholder view exists and is a child of the holder's
 * container, reading and writing the holder's placeholder field.
 */
package app.ads.client;

import android.view.View;
import android.widget.FrameLayout;

public final class ViewInserter implements Runnable {

    public final AdViewHolder holder;

    public ViewInserter(AdViewHolder holder) {
        this.holder = holder;
    }

    // Creates a full-width, zero-height placeholder once and attaches it to the container if needed.
    public final void run() {
        AdViewHolder holder = this.holder;
        if (holder.placeholder == null) {
            holder.placeholder = new View(holder.container.getContext());
            holder.placeholder.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, 0));
        }
        // Comparing parents keeps a second run from adding the same view twice, which addView
        // would reject; view changes like this must run on the thread that owns the container.
        if (holder.container != holder.placeholder.getParent()) {
            this.holder.container.addView(this.holder.placeholder);
        }
    }
}
