/*
 * Appends one loaded page of history items to the fragment's list, ends the load-more gesture and
 * redraws the adapter. An empty page instead marks the refresh layout as having no more data and
 * leaves the list unchanged.
 */
package app.history;

import com.fentedex.news.history.HistoryFragment;

import java.util.List;

import io.reactivex.functions.Consumer;

public class HistoryLoadObserver implements Consumer<List> {

    public final HistoryFragment fragment;

    public HistoryLoadObserver(HistoryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void accept(List historyItems) throws Exception {
        if (historyItems.isEmpty()) {
            fragment.refreshLayout.finishLoadMoreWithNoMoreData();
        } else {
            fragment.historyItems.addAll(historyItems);
            fragment.refreshLayout.finishLoadMore(true);
            fragment.adapter.notifyDataSetChanged();
        }
    }

}
