package app.base.news.vote.listener;

import com.fentedex.news.data.VoteData;
import com.fentedex.news.vote.activity.BaseDetailActivity;
import com.fentedex.news.widget.CommentBottomView;

import app.identity.NewsUtils;
import app.report.Report;

/**
 * The comment bar of the vote screen: the comment button collapses the header so the comments
 * show, and is reported; the write button opens the input as usual.
 */
public class DetailCommentListener implements CommentBottomView.CommentActionListener {
    public final BaseDetailActivity activity;

    public DetailCommentListener(BaseDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onCommentClick() {
        if (activity.appBarLayout != null) {
            activity.appBarLayout.setExpanded(false);
        }
        VoteData voteData = activity.mPresenter.voteData;
        Report.Builder builder = new Report.Builder();
        builder.itemId = voteData != null ? voteData.getTopicId() : activity.voteId;
        builder.action = "action_comment";
        builder.refer = "vote_page";
        NewsUtils.reportNewsEvent(builder.build());
        return true;
    }

    @Override
    public boolean interceptWriteClick() {
        return false;
    }
}
