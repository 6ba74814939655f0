/*
 * Fetches the related video list and builds viewType 2 rows from it, one VideoData per ListVideo.
 * It is the other half of the video pair on LoadState.videoLatch with VideoDetailCallback. The
 * rows are built in a fresh list that replaces state.videoItems only when the body has bizCode
 * 10000 and a non-null list. Counting and notification follow the same rules as
 * VideoDetailCallback. Here the HTTP error code is -8, so a listener can tell which of the two
 * requests failed.
 */
package app.content.loader;

import com.fentedex.common.data.BaseResponse;
import com.fentedex.news.data.ArticleSource;
import com.fentedex.news.data.ListVideo;

import java.util.ArrayList;
import java.util.List;

import app.content.loader.model.ListItem;
import app.content.loader.model.VideoData;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 视频列表接口回调类
 */
public class VideoListCallback implements Callback<BaseResponse<List<ListVideo>>> {

    public final LoadState state;
    public final LoadListener listener;

    public VideoListCallback(LoadState state, LoadListener listener) {
        this.state = state;
        this.listener = listener;
    }

    @Override
    public void onFailure(Call<BaseResponse<List<ListVideo>>> call, Throwable t) {
        // As in VideoDetailCallback, a transport failure records no error code.
        state.videoLatch.countDown();
        if (state.videoLatch.getCount() == 0) {
            listener.onLoadFinished(state.video, state.videoItems, state.errorCodes);
        }
    }

    @Override
    public void onResponse(Call<BaseResponse<List<ListVideo>>> call, Response<BaseResponse<List<ListVideo>>> response) {
        // Counted before the cancel check so that the latch can still reach zero.
        state.videoLatch.countDown();
        if (call.isCanceled()) {
            return;
        }
        // A null response falls into the else branch and records -8, the same as a non-2xx status.
        if (null != response && response.isSuccessful()) {
            BaseResponse<List<ListVideo>> body = response.body();
            if (null != body && body.bizCode == 10000) {
                List<ListVideo> list = body.data;
                if (null != list) {
                    // Building a new list and swapping it in means a successful reload replaces
                    // the old rows instead of appending to them.
                    List<ListItem> videoItems = new ArrayList<>();
                    for (ListVideo video : list) {
                        ListItem<VideoData> item = new ListItem<>();
                        item.viewType = 2;
                        VideoData videoData = new VideoData();
                        List<String> coverUrls = video.coverUrls;
                        // Only the first cover URL is used. A missing or empty list leaves
                        // imageUrl null.
                        if (null != coverUrls && coverUrls.size() > 0) {
                            videoData.imageUrl = video.coverUrls.get(0);
                        }
                        ArticleSource publisher = video.publisher;
                        if (null != publisher) {
                            // With no publisher, author stays null.
                            videoData.author = publisher.name;
                        }
                        videoData.videoId = video.id;
                        videoData.duration = video.duration;
                        videoData.title = video.title;
                        item.data = videoData;
                        videoItems.add(item);
                    }
                    // An empty list from the server still replaces state.videoItems with an empty
                    // list.
                    state.videoItems = videoItems;
                }
            }
        } else {
            // -8 marks a failure of this request, as opposed to -6 from the detail request.
            state.errorCodes.add(-8);
        }
        if (state.videoLatch.getCount() == 0) {
            listener.onLoadFinished(state.video, state.videoItems, state.errorCodes);
        }
    }
}
