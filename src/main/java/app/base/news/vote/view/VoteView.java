package app.base.news.vote.view;

import com.fentedex.news.data.VoteData;

/**
 * The vote detail screen as its presenter sees it: the loaded vote or one of the failure states.
 */
public interface VoteView {

    void onVoteLoaded(VoteData voteData);

    void showEmpty();

    void showTimeout();

    void showNetworkError();

    void showWithdrawError();
}
