package app.ui.group;

import android.text.TextUtils;

import com.fentedex.common.data.BaseResponse;
import com.news.publication.data.TribesBean;
import com.news.publication.net.ApiService;
import com.news.publication.ui.SelectTribeActivity;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.functions.Function;
import net.jalvovia.ApiClient;

/**
 * Looks the query up among tribes. An empty query makes no request and answers an empty list.
 */
public final class TribeSearchFunction implements Function<String, Observable<List<TribesBean>>> {
    public final SelectTribeActivity activity;

    public TribeSearchFunction(SelectTribeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final Observable<List<TribesBean>> apply(String query) {
        if (TextUtils.isEmpty(query)) {
            return Observable.just((List<TribesBean>) new ArrayList<TribesBean>());
        }
        return ApiClient.createApi(ApiService.class).searchTribe(query).map(new Function<BaseResponse<List<TribesBean>>, List<TribesBean>>() {
            @Override
            public List<TribesBean> apply(BaseResponse<List<TribesBean>> response) {
                return response.data == null ? new ArrayList<TribesBean>() : response.data;
            }
        });
    }
}
