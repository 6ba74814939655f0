/*
 * Data contract for the follow feed: on top of the article repository, it loads follows, main
 * matches, recommended matches and leagues, each through a DataCallback.
 */
package app.feed;

import com.fentedex.common.data.FollowLabelData;
import com.fentedex.news.football.data.Match;

import java.util.List;

public interface FollowDataModel extends ArticleRepository {
    void loadFollows(DataCallback<List<FollowLabelData>> callback);

    void loadMainMatches(DataCallback<List<Match>> callback);

    void loadLeagueList(DataCallback<List<FollowLabelData>> callback);

    void loadRecommendMatches(DataCallback<List<Match>> callback);
}
