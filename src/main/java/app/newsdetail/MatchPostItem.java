/*
 * Comment data of type 4 that holds a title, hasMore and loaded flags, and the Retrofit call for
 * match post info.
 */
package app.newsdetail;

import com.fentedex.news.data.CommentBaseData;
import com.fentedex.news.data.MatchPostInfoResponse;

import retrofit2.Call;

public class MatchPostItem extends CommentBaseData {

    @Override
    public int getType() {
        return 4;
    }

    public String title;
    public boolean hasMore;
    public boolean loaded;
    public Call<MatchPostInfoResponse> request;
}
