package app.search.hot;

import com.fentedex.common.data.BaseResponse;

import io.reactivex.functions.Consumer;

/**
 * Turns a hot-search answer whose bizCode is not 10000 into an error.
 */
public final class HotSearchDoOnNext implements Consumer<BaseResponse<?>> {

    public static final HotSearchDoOnNext INSTANCE = new HotSearchDoOnNext();

    @Override
    public void accept(BaseResponse<?> response) {
        if (response.bizCode != 10000) {
            throw new RuntimeException("bizCode != 10000");
        }
    }
}
