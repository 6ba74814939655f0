package app.ui.group;

import android.util.Log;

import com.fentedex.common.data.BaseResponse;
import com.fentedex.common.data.FollowLabelData;

import java.util.List;

import io.reactivex.functions.Consumer;

/**
 * Logs the follows answer before it is split into rows.
 */
public final class UserFollowsConsumer implements Consumer<BaseResponse<List<FollowLabelData>>> {
    public static final UserFollowsConsumer INSTANCE = new UserFollowsConsumer();

    private UserFollowsConsumer() {
    }

    @Override
    public final void accept(BaseResponse<List<FollowLabelData>> response) {
        Log.d("SelectUser", "userFollows code=" + response.code + " count=" + (response.data == null ? 0 : response.data.size()));
    }
}
