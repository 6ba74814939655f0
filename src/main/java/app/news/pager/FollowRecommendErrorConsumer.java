/*
 * Error handler for the follow-recommendation config request. It clears the fragment's
 * requestingConfig flag and, only on a refresh, switches the state layout to a page for the error.
 * Connection and unknown-host failures get the network-error page, and any other error gets the
 * withdraw-error page.
 */
package app.news.pager;

import com.fentedex.news.fragment.FollowRecommendFragment;

import java.net.ConnectException;
import java.net.UnknownHostException;

import app.ui.placeholder.NetworkErrorState;
import app.ui.placeholder.WithdrawErrorState;
import app.core.news.ui.state.core.AdapterHelper;

import io.reactivex.functions.Consumer;

public final class FollowRecommendErrorConsumer<T> implements Consumer<T> {
    @Override
    public final void accept(T t) {
        fragment.requestingConfig = false;
        // On a load that is not a refresh, the error leaves the current content as it is.
        if (true == this.refresh) {
            if (t instanceof ConnectException || t instanceof UnknownHostException) {
                AdapterHelper stateLayout = this.fragment.stateLayout;
                // The state layout can be null, and in that case no page is shown.
                if (stateLayout != null) {
                    stateLayout.loadLayout.showCallback(NetworkErrorState.class);
                }
                return;
            }

            AdapterHelper stateLayout = this.fragment.stateLayout;
            if (null != stateLayout) {
                stateLayout.loadLayout.showCallback(WithdrawErrorState.class);
            }
        }
    }

    public FollowRecommendErrorConsumer(FollowRecommendFragment fragment, boolean refresh) {
        this.fragment = fragment;
        this.refresh = refresh;
    }

    public final FollowRecommendFragment fragment;
    public final boolean refresh;
}
