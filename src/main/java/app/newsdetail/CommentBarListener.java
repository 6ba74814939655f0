/*
 * Routes the comment bar's taps. In reader mode both comment and write scroll to the
 * recommendation section; otherwise they open the original comments, passing true for the write
 * tap.
 */
package app.newsdetail;

import com.fentedex.news.newsdetail.NewsDetailActivity;
import com.fentedex.news.widget.CommentBottomView;

public class CommentBarListener implements CommentBottomView.CommentActionListener {

    public final NewsDetailActivity activity;

    public CommentBarListener(NewsDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onCommentClick() {
        if (activity.readerMode) {
            activity.scrollToRecommendSection();
        } else {
            NewsDetailActivity.openOriginalComments(activity, false);
        }
        return true;
    }

    @Override
    public boolean interceptWriteClick() {
        if (activity.readerMode) {
            activity.scrollToRecommendSection();
            // Only in reader mode does the write tap return false, after scrolling.
            return false;
        }
        NewsDetailActivity.openOriginalComments(activity, true);
        return true;
    }
}
