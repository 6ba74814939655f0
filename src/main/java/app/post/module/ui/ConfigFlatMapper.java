package app.post.module.ui;

import com.fentedex.common.data.BaseResponse;
import com.news.publication.data.CommonConfigResponse;

import java.util.List;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

/**
 * Emits the config entries of an answer one by one.
 */
public final class ConfigFlatMapper implements Function<BaseResponse<List<CommonConfigResponse>>, Observable<CommonConfigResponse>> {
    public static final ConfigFlatMapper INSTANCE = new ConfigFlatMapper();

    private ConfigFlatMapper() {
    }

    @Override
    public final Observable<CommonConfigResponse> apply(BaseResponse<List<CommonConfigResponse>> response) {
        return Observable.fromIterable(response.data);
    }
}
