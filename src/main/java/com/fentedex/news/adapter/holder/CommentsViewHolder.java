/*
 * Binds one comment row of a detail-page comment list: an optional "all comments" header, the
 * comment itself in a CommentView, and a ReplyPanel for its replies. initView looks up the four
 * child views once. bindPayload rebuilds them only on a full bind, meaning a null or empty payload
 * list; a partial refresh with payloads leaves the row as it is. bindExtraViews reads
 * item.comment, which the base holder must already have set, and returns without touching any view
 * when that comment is null.
 */
package com.fentedex.news.adapter.holder;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.fentedex.news.comment.CommentView;
import com.fentedex.news.data.Comment;
import com.fentedex.news.data.ListComment;
import com.fentedex.news.newsdetail.ReplyPanel;
import com.transsnet.news.more.ngblog.R;

import java.util.List;

import app.feed.ArticleListView;
import com.google.android.gms.common.util.CollectionUtils;

public class CommentsViewHolder extends BaseViewHolder<ListComment> {

    public CommentView commentContainer;
    public View titleContainer;
    public TextView commentsTitle;
    public ReplyPanel replyPanel;

    public CommentsViewHolder(@NonNull FragmentActivity activity, @NonNull Fragment fragment, @NonNull View itemView) {
        super(activity, fragment, itemView);
    }

    @Override
    public void initView(@NonNull View itemView) {
        replyPanel = itemView.findViewById(R.id.reply_panel);
        titleContainer = itemView.findViewById(R.id.title_container);
        commentsTitle = itemView.findViewById(R.id.comments_title);
        commentContainer = itemView.findViewById(R.id.comment_container);
    }

    @Override
    public void bindPayload(int position, ArticleListView listView, List<Object> payloads) {
        if (CollectionUtils.isEmpty(payloads)) {
            bindExtraViews();
        }
    }

    @Override
    public void bindExtraViews() {
        final Comment comment = item.comment;
        if (comment == null) {
            return;
        }

        // Only the comment flagged isFirst shows the header, so the title appears once above the
        // list. Rows are recycled, so both branches must set visibility, and GONE leaves no blank
        // gap.
        if (comment.isFirst) {
            titleContainer.setVisibility(View.VISIBLE);
            commentsTitle.setText(R.string.all_comments);
        } else {
            titleContainer.setVisibility(View.GONE);
        }

        // referId is set to the comment's own id before binding, so the CommentView gets a comment
        // that refers to itself.
        comment.referId = comment.commentId;
        commentContainer.bind(activity.getSupportFragmentManager(), comment, "micro_blog_detail");

        // Null and empty reply lists both hide the panel; it is shown only when there is at least
        // one reply.
        if (comment.replies != null && comment.replies.size() > 0) {
            replyPanel.setVisibility(View.VISIBLE);
            replyPanel.bindComment(activity.getSupportFragmentManager(), comment);
        } else {
            replyPanel.setVisibility(View.GONE);
        }
    }
}
