/*
 * Data contract for tribe screens that extends ArticleRepository. It loads a user's tribes, a
 * tribe list by country flag, a tribe's articles, recommended and joined tribes, and the tribe
 * feed, each through a DataCallback.
 */
package app.feed;

import androidx.annotation.NonNull;

import com.fentedex.common.data.FollowLabelData;
import com.fentedex.news.data.ListArticle;
import com.fentedex.news.tribe.data.TribeInfo;
import com.fentedex.news.tribe.data.UserTribeList;

import java.util.List;

public interface TribeDataSource extends ArticleRepository {
    void loadUserTribe(String userId, DataCallback<UserTribeList> dataCallback);

    void loadTribes(DataCallback<List<TribeInfo>> dataCallback, boolean country);

    void loadTribeArticles(String tribeId, DataCallback<ListArticle> dataCallback);

    void loadRecommendTribes(DataCallback<List<FollowLabelData>> dataCallback);

    void loadJoinedTribes(DataCallback<List<FollowLabelData>> dataCallback);

    void loadTribeFeed(@NonNull DataCallback dataCallback);
}
