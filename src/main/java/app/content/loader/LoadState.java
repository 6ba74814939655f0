/*
 * Shared mutable store that the four Retrofit callbacks write into. The comment pair is
 * PostInfoCallback and CommentListCallback, and the video pair is VideoDetailCallback and
 * VideoListCallback. Each pair has its own CountDownLatch starting at 2; the second callback of a
 * pair to finish sees a count of zero and notifies the listener. reset renews only the comment
 * side. Video data, the error codes, likeCount and liked carry over between loads.
 */
package app.content.loader;

import com.fentedex.common.data.BaseResponse;
import com.fentedex.common.data.CircleBaseResponse;
import com.fentedex.news.data.Comment;
import com.fentedex.news.data.ListVideo;
import com.fentedex.news.data.MatchPostInfoResponse;
import com.fentedex.news.network.ApiService;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import retrofit2.Call;

import app.content.loader.model.ListItem;
import net.jalvovia.ApiClient;

/**
 * 各个接口返回的数据的暂存类
 */
public class LoadState {
    public static LoadState instance;

    public List<ListItem> commentItems = new ArrayList<>();

    public List<ListItem> postCommentItems = new ArrayList<>();

    public List<ListItem> videoItems = new ArrayList<>();

    public List<Integer> errorCodes = new ArrayList<>();

    public ListVideo video;

    public ApiService apiService = ApiClient.createApi(ApiService.class);

    /**
     * The count of 2 matches the two callbacks that count it down. The latch is used only as a
     * counter, and nothing shown waits on it.
     */
    public CountDownLatch commentLatch = new CountDownLatch(2);

    public CountDownLatch videoLatch = new CountDownLatch(2);

    public Call<CircleBaseResponse<List<Comment>>> commentListCall;

    public Call<MatchPostInfoResponse> postInfoCall;

    public Call<BaseResponse<List<ListVideo>>> videoListCall;

    public Call<BaseResponse<ListVideo>> videoDetailCall;

    public int likeCount;

    public int commentCount;

    public boolean liked;

    /**
     * Must run before a new pair of comment requests is issued. A latch already at zero stays at
     * zero, so both callbacks would see getCount() == 0 and notify the listener twice.
     */
    public void reset() {
        commentLatch = null;
        commentLatch = new CountDownLatch(2);
        commentItems.clear();
        postCommentItems.clear();
        commentCount = 0;
    }
}
