package app.post.module.ui;

import com.fentedex.common.data.BaseResponse;
import com.news.publication.data.CommonConfigResponse;

import java.util.List;

import io.reactivex.functions.Predicate;

/**
 * Lets through only answers that carry config entries.
 */
public final class ResponseFilter implements Predicate<BaseResponse<List<CommonConfigResponse>>> {
    public static final ResponseFilter INSTANCE = new ResponseFilter();

    private ResponseFilter() {
    }

    @Override
    public final boolean test(BaseResponse<List<CommonConfigResponse>> response) {
        return response.data != null && !response.data.isEmpty();
    }
}
