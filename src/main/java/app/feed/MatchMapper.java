/*
 * RxJava map step that formats each Match's time through FollowRemoteDataSource.formatMatchTime
 * and passes the same instance on; INSTANCE is the shared stateless singleton.
 */
package app.feed;

import com.fentedex.news.football.data.Match;

import io.reactivex.functions.Function;

public final class MatchMapper implements Function<Match, Match> {
    public static final MatchMapper INSTANCE;

    static {
        INSTANCE = new MatchMapper();
    }

    private MatchMapper() {
    }

    @Override
    public final Match apply(Match match) throws Exception {
        Match data = match;
        FollowRemoteDataSource.formatMatchTime(data);
        return data;
    }
}
