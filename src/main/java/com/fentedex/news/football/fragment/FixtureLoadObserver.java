/*
 * Receives each page that FixtureFragment.loadPreviousPage fetches and merges it into the owner's
 * matches list, keeping the loading and no-more marker rows and the state layout in step with the
 * result.
 */
package com.fentedex.news.football.fragment;

import com.fentedex.news.football.data.Match;

import java.util.List;

import app.ui.placeholder.RefreshErrorState;
import app.ui.placeholder.WithdrawErrorState;
import app.offline.select.AppUtils;

import io.reactivex.functions.BiConsumer;

public class FixtureLoadObserver implements BiConsumer<List<Match>, Throwable> {

    public final FixtureFragment owner;

    public FixtureLoadObserver(FixtureFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public void accept(List<Match> matches, Throwable t) throws Exception {
        if (AppUtils.isFragmentActive(owner)) {
            // Ends both the refresh and the load-more animations as successful, whatever the
            // result.
            owner.refreshLayout.finishRefresh(true);
            owner.refreshLayout.finishLoadMore(true);
            if (t != null) {
                if (owner.matches.isEmpty()) {
                    owner.stateLayout.stateView.showState(WithdrawErrorState.class);
                }
                // After an error the loading footer is removed so it does not stay on screen.
                owner.matches.remove(owner.loadingMatch);
                owner.adapter.notifyDataSetChanged();
            } else {
                // An empty page ends paging: the loading footer is replaced by the no-more marker.
                if (matches.isEmpty()) {
                    owner.matches.remove(owner.loadingMatch);
                    owner.matches.add(owner.noMoreMatch);
                    owner.adapter.notifyDataSetChanged();
                } else {
                    // New matches land after the old loading footer, and the remove-and-add below
                    // moves it back to the end: [m1..m10, loading] plus 10 new matches gives 21
                    // rows with loading last.
                    owner.matches.addAll(matches);
                    if (owner.matches.isEmpty()) {
                        owner.stateLayout.stateView.showState(RefreshErrorState.class);
                    } else {
                        owner.stateLayout.showContent();
                        if (owner.matches.size() > 6 && !owner.matches.contains(owner.noMoreMatch)) {
                            owner.matches.remove(owner.loadingMatch);
                            owner.matches.add(owner.loadingMatch);
                        }
                    }
                    owner.adapter.notifyDataSetChanged();
                }
            }
        }
    }
}
