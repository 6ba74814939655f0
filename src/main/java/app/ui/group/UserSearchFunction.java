package app.ui.group;

import android.text.TextUtils;

import com.fentedex.common.data.BaseResponse;
import com.news.publication.data.UserSearch;
import com.news.publication.net.ApiService;
import com.news.publication.ui.SelectUserActivity;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.functions.Function;
import net.jalvovia.ApiClient;

/**
 * Looks the query up by nickname. An empty query makes no request and answers an empty list.
 */
public final class UserSearchFunction implements Function<String, Observable<List<UserSearch>>> {
    public final SelectUserActivity activity;

    public UserSearchFunction(SelectUserActivity activity) {
        this.activity = activity;
    }

    @Override
    public final Observable<List<UserSearch>> apply(String query) {
        if (TextUtils.isEmpty(query)) {
            return Observable.just((List<UserSearch>) new ArrayList<UserSearch>());
        }
        return ApiClient.createApi(ApiService.class).searchNickname(query).map(new Function<BaseResponse<List<UserSearch>>, List<UserSearch>>() {
            @Override
            public List<UserSearch> apply(BaseResponse<List<UserSearch>> response) {
                return response.data == null ? new ArrayList<UserSearch>() : response.data;
            }
        });
    }
}
