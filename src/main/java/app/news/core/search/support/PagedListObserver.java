package app.news.core.search.support;

import androidx.lifecycle.Observer;
import androidx.paging.PagedList;

import com.fentedex.news.search.fragment.BaseSearchFragment;
import com.fentedex.news.search.repository.reddit.ui.AbstractLoadingAdapter;

/**
 * Hands each new page list of a search tab to its adapter.
 */
public final class PagedListObserver<T> implements Observer<PagedList<T>> {
    public final BaseSearchFragment<T> fragment;
    public final AbstractLoadingAdapter<T> adapter;

    public PagedListObserver(BaseSearchFragment<T> fragment, AbstractLoadingAdapter<T> adapter) {
        this.fragment = fragment;
        this.adapter = adapter;
    }

    @Override
    public void onChanged(PagedList<T> list) {
        adapter.submitList(list);
    }
}
