package app.base.news.vote.action;

import com.fentedex.news.data.VoteData;
import com.fentedex.news.vote.fragment.VoteDetailFragment;
import com.fentedex.news.widget.base.NewsDetailShareLikeRegionView;

import app.identity.NewsUtils;
import app.report.Report;

/**
 * Reports a like or a share made in the vote's share row.
 */
public class VoteShareActionListener implements NewsDetailShareLikeRegionView.ActionListener {
    public final VoteDetailFragment fragment;
    public final VoteData vote;

    public VoteShareActionListener(VoteDetailFragment fragment, VoteData vote) {
        this.fragment = fragment;
        this.vote = vote;
    }

    @Override
    public void onLike() {
        Report.Builder builder = new Report.Builder();
        builder.itemId = vote.getTopicId();
        builder.action = "action_like";
        builder.refer = "vote_page";
        NewsUtils.reportNewsEvent(builder.build());
    }

    @Override
    public void onShare() {
        Report.Builder builder = new Report.Builder();
        builder.itemId = vote.getTopicId();
        builder.action = "22";
        builder.refer = "vote_page";
        NewsUtils.reportNewsEvent(builder.build());
    }
}
