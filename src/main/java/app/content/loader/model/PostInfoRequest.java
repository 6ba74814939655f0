/*
 * Groups a post id with its post-info call and its refreshing and loaded flags.
 */
package app.content.loader.model;

import com.fentedex.news.data.MatchPostInfoResponse;

import retrofit2.Call;

public class PostInfoRequest {
    public String postId;
    public Call<MatchPostInfoResponse> call;
    public boolean refreshing;
    public boolean loaded;
}
