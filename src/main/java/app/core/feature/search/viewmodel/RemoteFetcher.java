package app.core.feature.search.viewmodel;

import android.text.TextUtils;

import com.fentedex.common.data.BaseResponse;
import com.fentedex.news.search.data.SearchAutoComplete;
import com.fentedex.news.search.data.SearchData;
import com.fentedex.news.search.data.SearchResultTextFor;
import com.fentedex.news.search.net.SearchApiService;
import com.fentedex.news.search.viewmodel.SearchViewModel;

import java.util.ArrayList;
import java.util.List;

import app.identity.NewsUtils;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;
import net.jalvovia.ApiClient;

/**
 * Fetches the suggestions for one typed query. An empty query fetches nothing, so the recent and
 * hot searches stay on screen; any other query pauses them until the text is cleared. The
 * "search results for" row goes in at the remote-config index, or last when the list is shorter.
 */
public final class RemoteFetcher implements Function<String, ObservableSource<List<SearchData>>> {
    public final SearchViewModel viewModel;

    public RemoteFetcher(SearchViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public ObservableSource<List<SearchData>> apply(final String query) {
        viewModel.query = query;
        if (TextUtils.isEmpty(query)) {
            return Observable.empty();
        }
        viewModel.paused = true;
        Observable<BaseResponse<List<SearchAutoComplete>>> call = ApiClient.create(SearchApiService.class).search(query);
        return ((Observable<BaseResponse<List<SearchAutoComplete>>>) NewsUtils.checkBizCode(call))
                .map(new Function<BaseResponse<List<SearchAutoComplete>>, List<SearchData>>() {
                    @Override
                    public List<SearchData> apply(BaseResponse<List<SearchAutoComplete>> response) {
                        List<SearchData> list = new ArrayList<>();
                        if (response.data != null) {
                            list.addAll(response.data);
                        }
                        int index = (int) Math.min(Math.max(viewModel.searchForIndex, 0), list.size());
                        list.add(index, new SearchResultTextFor(query));
                        return list;
                    }
                });
    }
}
