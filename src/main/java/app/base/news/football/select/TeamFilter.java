package app.base.news.football.select;

import com.fentedex.news.data.Competition;
import com.fentedex.news.football.activity.SelectTeamActivity;

import io.reactivex.functions.Predicate;

/**
 * Passes the teams that were followed when the screen opened and are no longer selected.
 */
public class TeamFilter<T extends Competition.Team> implements Predicate<T> {
    public final SelectTeamActivity activity;

    public TeamFilter(SelectTeamActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean test(T team) {
        return !activity.selectedTeams.contains(team);
    }
}
