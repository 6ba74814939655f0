package app.base.news.football.select;

import com.fentedex.news.data.Competition;
import com.fentedex.news.football.activity.SelectTeamActivity;
import com.fentedex.news.football.adapter.CompetitionTabAdapter;

/**
 * A tapped competition tab scrolls the team grid to the first team of that competition.
 */
public class CompetitionSelectListener implements CompetitionTabAdapter.OnSelectListener {
    public final SelectTeamActivity activity;

    public CompetitionSelectListener(SelectTeamActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSelect(int position, Competition competition) {
        Integer start = activity.competitionIndexMap.get(competition.getCompetitionName());
        if (start != null && activity.gridLayoutManager != null) {
            activity.gridLayoutManager.scrollToPositionWithOffset(start, 0);
        }
    }
}
