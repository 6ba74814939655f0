package app.ui.group;

import android.text.TextUtils;

import com.fentedex.common.data.BaseResponse;
import com.news.publication.data.SearchResult;
import com.news.publication.net.ApiService;
import com.news.publication.ui.SelectHashtagActivity;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.functions.Function;
import net.jalvovia.ApiClient;

/**
 * Asks for topic completions of the query. An empty query makes no request and answers an empty
 * list.
 */
public final class HashtagSearchFunction implements Function<String, Observable<List<SearchResult>>> {
    public final SelectHashtagActivity activity;

    public HashtagSearchFunction(SelectHashtagActivity activity) {
        this.activity = activity;
    }

    @Override
    public final Observable<List<SearchResult>> apply(String query) {
        if (TextUtils.isEmpty(query)) {
            return Observable.just((List<SearchResult>) new ArrayList<SearchResult>());
        }
        return ApiClient.createApi(ApiService.class).search(query).map(new Function<BaseResponse<List<SearchResult>>, List<SearchResult>>() {
            @Override
            public List<SearchResult> apply(BaseResponse<List<SearchResult>> response) {
                return response.data == null ? new ArrayList<SearchResult>() : response.data;
            }
        });
    }
}
