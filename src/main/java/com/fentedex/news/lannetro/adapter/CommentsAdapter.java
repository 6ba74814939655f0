/*
 * Binds a flat list of Comment objects to rows inflated from one item layout; the caller fills the
 * list through the public comments field. All rows share one view type and one holder. Each bind
 * shows a section header only for comments marked first. It then passes the comment to its
 * CommentView through whichever fragment manager the fragment can supply. The reply panel is shown
 * only when replies exist and the fragment has a manager.
 */
package com.fentedex.news.lannetro.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.fentedex.news.comment.CommentView;
import com.fentedex.news.data.Comment;
import com.fentedex.news.newsdetail.ReplyPanel;
import com.transsnet.news.more.ngblog.R;

import java.util.ArrayList;
import java.util.List;

public class CommentsAdapter extends RecyclerView.Adapter {
    public final String source;

    public List<Comment> comments;

    public Context context;

    public Fragment fragment;

    public CommentsAdapter(Context context, Fragment fragment, String contentId, String source) {
        comments = new ArrayList<>();
        this.context = context;
        this.fragment = fragment;
        this.source = source;
    }

    @Override
    public int getItemCount() {
        return comments.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder1, int position) {
        // The cast holds because getItemViewType always returns 0 and onCreateViewHolder only
        // builds CommentHolder.
        CommentHolder holder = (CommentHolder) holder1;
        Comment comment = comments.get(position);
        if (comment.isFirst) {
            holder.titleContainer.setVisibility(View.VISIBLE);
            // A non-empty title wins; otherwise the header reads hot or all comments depending on
            // isHot.
            if (!TextUtils.isEmpty(comment.title)) {
                holder.titleView.setText(comment.title);
            } else {
                holder.titleView.setText(comment.isHot ?
                        R.string.hot_comments : R.string.all_comments);
            }
        } else {
            // Hidden explicitly because holders are recycled and may still show a header from an
            // earlier row.
            holder.titleContainer.setVisibility(View.GONE);
        }

        // referId is overwritten with commentId on every bind, whatever it held before.
        comment.referId = comment.commentId;
        // getFragmentManager() is null while the fragment is not attached; the child manager is
        // used then, and only while the fragment still has a host.
        if (fragment.getFragmentManager() != null) {
            holder.commentView.bind(fragment.getFragmentManager(), comment, source);
        } else if (fragment.getHost() != null) {
            holder.commentView.bind(fragment.getChildFragmentManager(), comment, source);
        }
        List<Comment> replies = comment.replies;
        // The reply panel needs the fragment's own manager, so it stays hidden while that is null
        // even when replies exist.
        if (replies != null && replies.size() > 0 && fragment.getFragmentManager() != null) {
            holder.replyPanel.setVisibility(View.VISIBLE);
            holder.replyPanel.bindComment(fragment.getFragmentManager(), comment);
        } else {
            holder.replyPanel.setVisibility(View.GONE);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new CommentHolder(LayoutInflater.from(context)
                .inflate(R.layout.layout_comment_item, parent, false));
    }

    @Override
    public int getItemViewType(int position) {
        // A single type means every row is drawn by a CommentHolder from the same recycled pool.
        return 0;
    }

    public abstract class BaseHolder extends RecyclerView.ViewHolder {

        public BaseHolder(@NonNull View itemView) {
            super(itemView);
        }

    }

    public class CommentHolder extends BaseHolder {

        public ReplyPanel replyPanel;
        public View titleContainer;
        public TextView titleView;
        public CommentView commentView;

        public CommentHolder(@NonNull View view) {
            super(view);
            replyPanel = view.findViewById(R.id.reply_panel);
            titleContainer = view.findViewById(R.id.title_container);
            titleView = view.findViewById(R.id.comments_title);
            commentView = view.findViewById(R.id.comment_container);
        }

    }

}
