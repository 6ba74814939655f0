/*
 * Holds the footer row's views: an error message, an end-of-data notice, a loading hint and a
 * spinning progress image, all found once in the constructor. Tapping the error message runs the
 * retry callback given by the adapter. The adapter sets visibility on these fields directly
 * instead of calling bind, which does nothing here.
 */
package com.fentedex.news.search.repository.reddit.ui;

import android.view.View;
import android.widget.TextView;

import com.fentedex.news.widget.PullRefreshLoadingImage;
import com.transsnet.news.more.ngblog.R;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

public final class NetworkStateItemViewHolder<T> extends BaseViewHolder<T> {

    public final TextView errorMsg;

    public final TextView noMore;

    public final TextView loadingHint;

    public final PullRefreshLoadingImage progressBar;

    public final Function0<Unit> retryCallback;

    public NetworkStateItemViewHolder(View view, Function0<Unit> retryCallback) {
        super(view);
        Intrinsics.checkParameterIsNotNull(view, "view");
        Intrinsics.checkParameterIsNotNull(retryCallback, "retryCallback");
        this.retryCallback = retryCallback;
        // Each lookup is checked for null and then cast, so the inflated layout must contain all
        // four ids with matching view types.
        View findViewById = this.itemView.findViewById(R.id.error_msg);
        Intrinsics.checkExpressionValueIsNotNull(findViewById, "itemView.findViewById(R.id.error_msg)");
        this.errorMsg = (TextView) findViewById;
        View findViewById2 = this.itemView.findViewById(R.id.no_more);
        Intrinsics.checkExpressionValueIsNotNull(findViewById2, "itemView.findViewById(R.id.no_more)");
        this.noMore = (TextView) findViewById2;
        View findViewById3 = this.itemView.findViewById(R.id.loading_hint);
        Intrinsics.checkExpressionValueIsNotNull(findViewById3, "itemView.findViewById(R.id.loading_hint)");
        this.loadingHint = (TextView) findViewById3;
        View findViewById4 = this.itemView.findViewById(R.id.progress_bar);
        Intrinsics.checkExpressionValueIsNotNull(findViewById4, "itemView.findViewById(R.id.progress_bar)");
        this.progressBar = (PullRefreshLoadingImage) findViewById4;
        // Only the error text is clickable, and the retry runs on each tap with no state check
        // here.
        this.errorMsg.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View view) {
                NetworkStateItemViewHolder.this.retryCallback.invoke();
            }
        });
    }

    @Override
    public void bind(T item, List<Object> payloads) {
        Intrinsics.checkParameterIsNotNull(payloads, "payloads");
    }

    /**
     * Maps true to 0 (View.VISIBLE) and false to 8 (View.GONE), so hidden footer parts take no
     * space.
     */
    public static final int visibleOrGone(boolean visible) {
        return visible ? 0 : 8;
    }
}
