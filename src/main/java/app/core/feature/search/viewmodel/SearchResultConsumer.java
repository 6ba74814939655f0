package app.core.feature.search.viewmodel;

import com.fentedex.news.search.data.SearchData;
import com.fentedex.news.search.viewmodel.SearchViewModel;

import java.util.List;

import io.reactivex.functions.Consumer;

/**
 * Shows the suggestions of the current query in place of the recent searches.
 */
public final class SearchResultConsumer implements Consumer<List<SearchData>> {
    public final SearchViewModel viewModel;

    public SearchResultConsumer(SearchViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public void accept(List<SearchData> list) {
        viewModel.results.postValue(list);
    }
}
