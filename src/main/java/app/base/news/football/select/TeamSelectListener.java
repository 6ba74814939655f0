package app.base.news.football.select;

import androidx.recyclerview.widget.RecyclerView;

import com.fentedex.common.widget.decoration.PowerfulStickyDecoration;
import com.fentedex.news.data.Competition;
import com.fentedex.news.football.activity.SelectTeamActivity;
import com.fentedex.news.football.adapter.TeamsAdapter;

import java.util.List;

/**
 * Keeps the screen's selection in step with a tapped team (whose follow flag the row has just
 * flipped): a selected team joins selectedTeams, and pendingTeams too when it was not followed
 * before; an unselected one leaves both. Then the OK button is refreshed.
 */
public class TeamSelectListener implements TeamsAdapter.OnTeamClickListener {
    public final SelectTeamActivity activity;
    public final PowerfulStickyDecoration decoration;
    public final List<Competition.Team> data;
    public final RecyclerView.OnScrollListener onScrollListener;

    public TeamSelectListener(SelectTeamActivity activity, PowerfulStickyDecoration decoration,
                              List<Competition.Team> data, RecyclerView.OnScrollListener onScrollListener) {
        this.activity = activity;
        this.decoration = decoration;
        this.data = data;
        this.onScrollListener = onScrollListener;
    }

    @Override
    public void onTeamClick(Competition.Team team) {
        if (team.isIsFollowed()) {
            if (!activity.selectedTeams.contains(team)) {
                activity.selectedTeams.add(team);
            }
            if (!activity.followedTeams.contains(team) && !activity.pendingTeams.contains(team)) {
                activity.pendingTeams.add(team);
            }
        } else {
            activity.selectedTeams.remove(team);
            activity.pendingTeams.remove(team);
        }
        SelectTeamActivity.refreshOkButton(activity);
    }
}
