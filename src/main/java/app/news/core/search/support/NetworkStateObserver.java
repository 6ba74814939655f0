package app.news.core.search.support;

import androidx.lifecycle.Observer;

import com.fentedex.news.search.fragment.BaseSearchFragment;
import com.fentedex.news.search.repository.model.state.NetworkState;
import com.fentedex.news.search.repository.model.state.Status;
import com.fentedex.news.search.repository.reddit.ui.AbstractLoadingAdapter;

import app.core.news.ui.state.core.AdapterHelper;
import app.ui.placeholder.NetworkErrorState;
import app.ui.placeholder.RefreshErrorState;

/**
 * Shows a search tab's load state: the adapter's footer row while rows are listed; before the
 * first row, the loading page stays while loading, an empty answer shows "no results" and a
 * failure shows the network error page. Any loaded row shows the list.
 */
public final class NetworkStateObserver<T> implements Observer<NetworkState> {
    public final BaseSearchFragment<T> fragment;
    public final AbstractLoadingAdapter<T> adapter;

    public NetworkStateObserver(BaseSearchFragment<T> fragment, AbstractLoadingAdapter<T> adapter) {
        this.fragment = fragment;
        this.adapter = adapter;
    }

    @Override
    public void onChanged(NetworkState state) {
        adapter.setNetworkState(state);
        AdapterHelper<?> helper = fragment.loadService;
        if (helper == null || state == null) {
            return;
        }
        boolean hasRows = adapter.getCurrentList() != null && !adapter.getCurrentList().isEmpty();
        if (hasRows || state.status == Status.SUCCESS) {
            helper.showSuccess();
        } else if (state.status == Status.NO_MORE_DATA) {
            helper.loadLayout.showCallback(RefreshErrorState.class);
        } else if (state.status == Status.FAILED) {
            helper.loadLayout.showCallback(NetworkErrorState.class);
        }
    }
}
