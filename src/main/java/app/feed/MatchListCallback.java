/*
 * Applies recommended matches to FollowListPresenter. On data it replaces the presenter's matches
 * and formats each start time. It then updates the match row in place if it is in newDatas,
 * removes it if the list came back empty, or rebuilds the data when the row is absent. On failure
 * the matches are cleared and the row is removed.
 */
package app.feed;

import com.fentedex.news.football.data.Match;

import java.util.Iterator;
import java.util.List;

import app.util2.TextFormatter;

public class MatchListCallback implements DataCallback {
    public final FollowListPresenter presenter;

    public MatchListCallback(FollowListPresenter followListPresenter) {
        presenter = followListPresenter;
    }

    @Override
    public void onGetData(Object data) {
        List matches = (List) data;
        presenter.matches.clear();
        presenter.matches.addAll(matches);
        Iterator iterator = presenter.matches.iterator();
        // Matches with a null start time are skipped. Every other match gets a formatted
        // start-time string, and a non-numeric time throws NumberFormatException.
        while (true) {
            if (iterator.hasNext()) {
                Match m = (Match) iterator.next();
                String time = m.getStartTime();
                if (time == null) {
                    continue;
                }
                m.setStartTimestr(TextFormatter.formatTodayOrDate(Long.parseLong(time), true));
            } else {
                break;
            }
        }

        if (presenter.matches.isEmpty()) {
            // The removal is notified before the item leaves newDatas, while its adapter position
            // is still valid.
            int position = presenter.newDatas.indexOf(presenter.matchesItem);
            if (position != -1) {
                presenter.adapter.notifyItemRemoved(position);
            }
            presenter.newDatas.remove(presenter.matchesItem);
        } else {
            int position = presenter.newDatas.indexOf(presenter.matchesItem);
            if (position != -1) {
                presenter.adapter.notifyItemChanged(position);
            } else {
                // With no row in newDatas, a full notifyDataChange is used so that addStableItem
                // can insert the match row.
                presenter.notifyDataChange();
            }
        }
        presenter.view.refreshList();
    }

    @Override
    public void onFailure(Throwable throwable) {
        presenter.matches.clear();
        int position = presenter.newDatas.indexOf(presenter.matchesItem);
        if (position != -1) {
            presenter.adapter.notifyItemRemoved(position);
        }
        presenter.newDatas.remove(presenter.matchesItem);
    }
}
