package app.ui.group;

import com.fentedex.common.data.BaseResponse;
import com.fentedex.common.data.FollowLabelData;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

/**
 * Emits the followed entries one by one; no data emits none.
 */
public final class FollowFlatMapper implements Function<BaseResponse<List<FollowLabelData>>, Observable<FollowLabelData>> {
    public static final FollowFlatMapper instance = new FollowFlatMapper();

    private FollowFlatMapper() {
    }

    @Override
    public final Observable<FollowLabelData> apply(BaseResponse<List<FollowLabelData>> response) {
        return Observable.fromIterable(response.data == null ? new ArrayList<FollowLabelData>() : response.data);
    }
}
