/*
 * Shows up to two replies under a comment, plus a link to the full reply list. bindComment stores
 * the parent comment and the fragment manager, then fills the inline reply views. onClick later
 * uses those stored values to open RepliesFragment, so bindComment must run before the count link
 * is tapped.
 */
package com.fentedex.news.newsdetail;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentManager;

import com.fentedex.news.comment.CommentView;
import com.fentedex.news.data.Comment;
import com.fentedex.news.fragment.RepliesFragment;
import com.transsnet.news.more.ngblog.R;

import java.util.List;

import app.context.AppContext;
import app.offline.select.AppUtils;

public class ReplyPanel extends ConstraintLayout implements View.OnClickListener {
    public CommentView firstReplyView;
    public String postId;
    public TextView replyCountView;
    public CommentView secondReplyView;
    public FragmentManager fragmentManager;
    public Comment comment;

    public ReplyPanel(Context context) {
        this(context, null);
    }

    public ReplyPanel(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ReplyPanel(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflates into this view itself, so the child views can be found directly with
        // findViewById.
        LayoutInflater.from(context).inflate(R.layout.panel_reply_item, this);
        replyCountView = findViewById(R.id.reply_count);
        replyCountView.setOnClickListener(this);
        firstReplyView = findViewById(R.id.comment_view1);
        secondReplyView = findViewById(R.id.comment_view2);
    }

    /**
     * Precondition: comment.replies must be non-null and non-empty, because the first reply is
     * read unconditionally.
     */
    public void bindComment(@NonNull FragmentManager fragmentManager, Comment comment) {
        postId = comment.postId;
        this.fragmentManager = fragmentManager;
        this.comment = comment;

        List<Comment> replyList = comment.replies;
        final int replyCount = comment.replyCnt;
        // The count link appears only when replyCnt is above two, since at most two replies are
        // shown inline. With replyCnt 5, it shows the prefix string filled with
        // AppUtils.formatCompactCount(5).
        if (replyCount > 2) {
            replyCountView.setText(AppContext.context.getString(R.string.view_replies_prefix, AppUtils.formatCompactCount(replyCount)));
            replyCountView.setVisibility(View.VISIBLE);
        } else {
            replyCountView.setVisibility(View.GONE);
        }

        Comment reply = replyList.get(0);
        // Each inline reply gets its parent's commentId as referId before it is bound.
        reply.referId = comment.commentId;
        firstReplyView.bind(fragmentManager, reply, null);
        if (replyList.size() >= 2) {
            secondReplyView.setVisibility(View.VISIBLE);

            reply = replyList.get(1);
            reply.referId = comment.commentId;
            secondReplyView.bind(fragmentManager, reply, null);
        } else {
            secondReplyView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.reply_count: {
                // Opens the full reply list with the post id, parent comment id, reply count and
                // replier nickname stored by bindComment.
                RepliesFragment fragment = RepliesFragment.newInstance(0, postId, comment.commentId, comment.replyCnt, false, comment.replyerNickName);
                fragment.show(fragmentManager, null);
                break;
            }
            default:break;
        }
    }
}
