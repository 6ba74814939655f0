package app.search.hot;

import com.fentedex.common.data.BaseResponse;
import com.fentedex.news.search.data.HotSearch;
import com.fentedex.news.search.data.HotSearchTitle;
import com.fentedex.news.search.data.SearchAutoComplete;
import com.fentedex.news.search.viewmodel.SearchViewModel;

import java.util.List;

import io.reactivex.functions.Consumer;

/**
 * Puts the hot searches, under their title row, below the recent searches.
 */
public final class HotSearchOnNext implements Consumer<BaseResponse<List<HotSearch>>> {
    public final SearchViewModel viewModel;

    public HotSearchOnNext(SearchViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public void accept(BaseResponse<List<HotSearch>> response) {
        viewModel.suggestions.clear();
        if (response.data != null && !response.data.isEmpty()) {
            viewModel.suggestions.add(new HotSearchTitle());
            for (HotSearch hot : response.data) {
                SearchAutoComplete item = new SearchAutoComplete();
                item.setName(hot.name);
                item.setType(SearchAutoComplete.SEARCH_HOT_TEXT);
                viewModel.suggestions.add(item);
            }
        }
        viewModel.publishResults();
    }
}
