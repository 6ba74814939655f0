/*
 * Turns the loaded matches into MatchData list items on FootballListPresenter and redraws.
 */
package app.feed;

import com.fentedex.news.football.data.Match;

import java.util.List;

import app.feed.item.MatchData;

public class FootballMatchCallback implements DataCallback<List<Match>> {
    public final FootballListPresenter presenter;

    public FootballMatchCallback(FootballListPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onGetData(List<Match> data) {
        // The list is replaced, not appended to, and only the first match gets flag true. data
        // must be non-null.
        presenter.matchList.clear();
        for (int i = 0, size = data.size(); i < size; i++) {
            Match item = data.get(i);
            MatchData matchData = new MatchData();
            matchData.match = item;
            matchData.flag = i == 0;
            presenter.matchList.add(matchData);
        }

        presenter.notifyDataChange();
        presenter.view.refreshList();
    }

    @Override
    public void onFailure(Throwable t) {
        // On failure the old matches are dropped, but the view is not asked to refresh.
        presenter.matchList.clear();
        presenter.notifyDataChange();
    }
}
