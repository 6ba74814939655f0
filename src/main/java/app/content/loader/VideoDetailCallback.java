/*
 * Fetches one video's detail and stores it in state.video. It is half of the video pair that
 * shares LoadState.videoLatch with VideoListCallback. Each outcome counts the latch down.
 * Whichever callback drops it to zero calls onLoadFinished with the video, the video rows and the
 * error codes.
 */
package app.content.loader;

import com.fentedex.common.data.BaseResponse;
import com.fentedex.news.data.ListVideo;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 视频详情接口回调类
 */
public class VideoDetailCallback implements Callback<BaseResponse<ListVideo>> {

    public final LoadState state;
    public final LoadListener listener;

    public VideoDetailCallback(LoadState state, LoadListener listener) {
        this.state = state;
        this.listener = listener;
    }

    @Override
    public void onFailure(Call<BaseResponse<ListVideo>> call, Throwable t) {
        // A transport failure adds no error code, so a listener can see an empty errorCodes list
        // even though this request failed.
        state.videoLatch.countDown();
        if (state.videoLatch.getCount() == 0) {
            listener.onLoadFinished(state.video, state.videoItems, state.errorCodes);
        }
    }

    @Override
    public void onResponse(Call<BaseResponse<ListVideo>> call, Response<BaseResponse<ListVideo>> response) {
        // Counted before the cancel check, so a cancelled call still releases its share of the
        // latch.
        state.videoLatch.countDown();
        if (call.isCanceled()) {
            return;
        }
        if (response.isSuccessful()) {
            BaseResponse<ListVideo> body = response.body();
            // bizCode 10000 is the success value here, as in VideoListCallback. A body with any
            // other code is ignored silently.
            if (null != body && body.bizCode == 10000) {
                ListVideo video = body.data;
                if (null != video) {
                    // A null video leaves any previous state.video in place.
                    state.video = video;
                }
            }
        } else {
            // -6 is recorded only for a non-2xx HTTP response.
            state.errorCodes.add(-6);
        }
        if (state.videoLatch.getCount() == 0) {
            listener.onLoadFinished(state.video, state.videoItems, state.errorCodes);
        }
    }
}
