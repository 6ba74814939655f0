package app.base.news.football.select;

import com.fentedex.news.data.Competition;

import io.reactivex.functions.Function;

/**
 * Keys that make a team unique in the save lists: its follow id.
 */
public final class RemoteFetcher {
    public static final Function<Competition.Team, String> teamKeySelector = Competition.Team::getFollowId;
    public static final Function<Competition.Team, String> pendingKeySelector = Competition.Team::getFollowId;

    private RemoteFetcher() {
    }
}
