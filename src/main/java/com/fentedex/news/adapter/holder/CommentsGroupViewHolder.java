/*
 * Shows a comments block for a feed item: an optional title, the signed-in user's avatar, a
 * comment count with a view-all entry, and either a nested comment list or an empty placeholder.
 * bindExtraViews hands this holder to CommentsExpandClickListener and
 * CommentsCollapseClickListener. The static helpers showCommentList and showCommentInput open the
 * comment-list dialog and the input dialog for the item's circle.
 */
package com.fentedex.news.adapter.holder;

import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.CommentInputDialogFragment;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fentedex.news.circle.ICircle;
import com.fentedex.news.video.data.CommentsGroupData;
import com.fentedex.news.lannetro.adapter.CommentsAdapter;
import com.fentedex.news.lannetro.fragment.CommnetListDialogFragment;
import com.fentedex.news.widget.CircleImageView;
import com.transsnet.news.more.ngblog.R;

import java.util.List;

import app.account.AccountHelper;
import app.feed.ArticleListView;
import app.feed.item.CommentsCollapseClickListener;
import app.feed.item.CommentsExpandClickListener;
import app.util.ImageUtil;
import app.util2.TextFormatter;

public class CommentsGroupViewHolder extends BaseViewHolder<CommentsGroupData> {
    public RecyclerView commentsRecycler;
    public CircleImageView avatarView;
    public RelativeLayout emptyView;
    public LinearLayout viewAllLayout;
    public TextView commentNumView;
    public TextView titleView;


    public CommentsGroupViewHolder(@NonNull FragmentActivity activity, @NonNull Fragment fragment, @NonNull View itemView) {
        super(activity, fragment, itemView);
    }

    @Override
    public void initView(@NonNull View itemView) {
        titleView = itemView.findViewById(R.id.comments_title);
        commentsRecycler = itemView.findViewById(R.id.rv_comments);
        emptyView = itemView.findViewById(R.id.view_empty);
        avatarView = itemView.findViewById(R.id.avatar_img);
        viewAllLayout = itemView.findViewById(R.id.view_all_comments);
        commentNumView = itemView.findViewById(R.id.tv_comment_num);
        // Nested scrolling is turned off so the inner list does not scroll separately inside the
        // feed. Focus is turned off so it does not take focus.
        commentsRecycler.setNestedScrollingEnabled(false);
        commentsRecycler.setFocusable(false);
        commentsRecycler.setLayoutManager(new LinearLayoutManager(commentsRecycler.getContext()));
    }

    @Override
    public void bindPayload(int position, ArticleListView articleList, List payloads) {

    }

    @Override
    public void bindExtraViews() {
        CommentsGroupData comments = item;
        if (comments == null) {
            return;
        }
        // 推荐列表里不显示Comments标题栏
        if ("recommend_list".equals(getRefer())) {
            titleView.setVisibility(View.GONE);
        }
        // A signed-out user gets the default avatar. A signed-in user with an empty avatar URL
        // keeps whatever image the view already shows.
        if (AccountHelper.getInstance().findAccount() == null) {
            avatarView.setImageResource(R.drawable.ic_avatar_default);
        }else {
            String avatar = AccountHelper.getInstance().getAvatarUrl();
            if (!TextUtils.isEmpty(avatar)) {
                ImageUtil.loadViewImage(avatarView, avatar, null, R.drawable.ic_avatar_default, R.drawable.ic_avatar_default);
            }
        }
        emptyView.setOnClickListener(new CommentsExpandClickListener(this));
        int commentsNum = comments.getCommentNum();
        // The count and the view-all entry appear only when the count is above 0. The number is
        // formatted by TextFormatter.formatThousandsInt.
        if (commentsNum > 0) {
            viewAllLayout.setOnClickListener(new CommentsCollapseClickListener(this));
            commentNumView.setText(TextFormatter.formatThousandsInt(commentsNum));
            viewAllLayout.setVisibility(View.VISIBLE);
            commentNumView.setVisibility(View.VISIBLE);
        }else {
            viewAllLayout.setVisibility(View.GONE);
            commentNumView.setVisibility(View.GONE);
        }
        // getCommentsList() must not be null. An empty list shows the placeholder instead of the
        // recycler.
        if (((CommentsGroupData) item).getCommentsList().size() > 0) {
            commentsRecycler.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        }else {
            commentsRecycler.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        }
        // A new adapter is built on each bind, keyed by the topic id and the "TAG_VIDEO" tag.
        CommentsAdapter adapter = new CommentsAdapter(activity, fragment, item.getTopicId(), "TAG_VIDEO");
        adapter.comments = ((CommentsGroupData) item).getCommentsList();
        commentsRecycler.setAdapter(adapter);
    }


    public static void showCommentList(CommentsGroupViewHolder holder, Boolean showInputDialog) {
        // The circle is passed to the dialog even when it is null.
        ICircle circle = holder.item.circle;
        holder.item.getId();
        DialogFragment commnetListDialogFragment = CommnetListDialogFragment.newInstance(circle,showInputDialog,
                "TAG_VIDEO");
        FragmentActivity activity = holder.activity;
        if (activity != null) {
            FragmentManager fragmentManager = activity.getSupportFragmentManager();
            // An IllegalStateException from show, such as when the FragmentManager has already
            // saved its state, is swallowed and no dialog appears.
            try {
                commnetListDialogFragment.show(fragmentManager, "");
            }catch (IllegalStateException e) {
            }
        }
    }

    public static void showCommentInput(CommentsGroupViewHolder holder, Boolean t) {
        if (holder.activity != null) {
            ICircle circle = holder.item.circle;
            // Without a circle, no input dialog opens.
            if (circle == null) {
                return;
            }
            CommentInputDialogFragment dialog = CommentInputDialogFragment.newInstance(circle);
            String tag = "TAG_ARTICLE";
            // A content type of 1 tags the dialog "TAG_VIDEO". Every other type uses
            // "TAG_ARTICLE".
            if (holder.item.circle.getContentType() == 1) {
                tag = "TAG_VIDEO";
            }
            dialog.show(holder.activity.getSupportFragmentManager(), tag);
        }
    }
}
