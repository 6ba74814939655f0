package app.ui.group;

import android.util.Log;

import com.fentedex.common.data.BaseResponse;
import com.fentedex.common.data.FollowLabelData;

import java.util.List;

import io.reactivex.functions.Consumer;

/**
 * Logs the popular follows answer before it is split into rows.
 */
public final class FollowLogConsumer implements Consumer<BaseResponse<List<FollowLabelData>>> {
    public static final FollowLogConsumer instance = new FollowLogConsumer();

    private FollowLogConsumer() {
    }

    @Override
    public final void accept(BaseResponse<List<FollowLabelData>> response) {
        Log.d("SelectHashtag", "popularFollows code=" + response.code + " count=" + (response.data == null ? 0 : response.data.size()));
    }
}
