/*
 * Binds a comments-group row in the video list: the current user's avatar, a formatted total
 * comment count with an expand action, and one of three exclusive panes for loading, the comment
 * list or the empty state. Each bind builds a new CommentsAdapter from the row's CommentsGroupData
 * and attaches it to the recycler. The two static helpers open a comment-input dialog or a
 * comment-list dialog for the holder's circle, and the list dialog also pauses the app-wide
 * player. Any widget lookup may come back null, so each widget access is null-checked.
 */
package com.fentedex.news.video.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.CommentInputDialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fentedex.news.video.contract.VideolistContract;
import com.fentedex.news.video.data.CommentsGroupData;
import com.fentedex.news.lannetro.adapter.CommentsAdapter;
import com.fentedex.news.lannetro.fragment.CommnetListDialogFragment;
import com.fentedex.news.widget.CircleImageView;
import com.fentedex.news.widget.LoadingViewNew;
import com.transsnet.news.more.ngblog.R;

import java.util.List;

import app.context.AppContext;
import app.util.ImageUtil;
import app.util2.TextFormatter;
import app.video.comments.click.CommentsCollapseClickListener;
import app.video.comments.click.CommentsExpandClickListener;
import app.account.AccountHelper;
import app.media.PlayerController;

public final class CommentsGroupViewHolder extends BaseViewHolder<CommentsGroupData> {
    public RecyclerView commentsRecycler;
    public View emptyView;
    public CircleImageView avatarImage;
    public View viewAllComments;
    public TextView commentNumText;
    public LoadingViewNew loadingView;
    /**
     * Replaced on every bind, so a reference kept elsewhere points at the previous row's adapter
     * after rebinding.
     */
    public CommentsAdapter commentsAdapter;

    public CommentsGroupViewHolder(@Nullable Integer sourceId, @NonNull FragmentActivity activity, @NonNull Fragment fragment, @NonNull View itemView) {
        super(sourceId, activity, fragment, itemView);
    }

    @Override
    public void initView(@NonNull View itemView) {
        this.commentsRecycler = itemView.findViewById(R.id.rv_comments);
        this.viewAllComments = itemView.findViewById(R.id.view_all_comments);
        this.commentNumText = itemView.findViewById(R.id.tv_comment_num);
        this.emptyView = itemView.findViewById(R.id.view_empty);
        this.avatarImage = itemView.findViewById(R.id.avatar_img);
        this.loadingView = itemView.findViewById(R.id.loading_view);
        if (commentsRecycler != null) {
            // The layout manager is set once here; bind only swaps adapters.
            commentsRecycler.setLayoutManager(new LinearLayoutManager(itemView.getContext()));
        }
    }

    @Override
    public void bind(int index, @NonNull VideolistContract.Presenter presenter, @NonNull List<?> payloads) {
        // With no data bound, nothing changes, and the row keeps whatever an earlier bind left on
        // screen.
        if (binding == null) {
            return;
        }

        // Signed out shows the default avatar; signed in with an empty avatar URL sets no image in
        // either branch.
        if (AccountHelper.getInstance().findAccount() == null) {
            if (avatarImage != null) {
                avatarImage.setImageResource(R.drawable.ic_avatar_default);
            }
        } else {
            if (!TextUtils.isEmpty(AccountHelper.getInstance().getAvatarUrl())) {
                ImageUtil.loadImage(itemView.getContext(),
                        AccountHelper.getInstance().getAvatarUrl(),
                        avatarImage,
                        R.drawable.ic_avatar_default,
                        R.drawable.ic_avatar_default);
            }
        }

        if (emptyView != null) {
            // The empty pane collapses the group when tapped; this listener is set on every bind,
            // whatever the count.
            emptyView.setOnClickListener(new CommentsCollapseClickListener(this));
        }

        final int totalCommentNum = binding.getCommentNum();
        // Count and expand action appear only for a positive total, and 1234, for example, is
        // shown through formatThousandsInt. A total of 0 or less hides both without setting a
        // listener.
        if (totalCommentNum > 0) {
            if (viewAllComments != null) {
                viewAllComments.setOnClickListener(new CommentsExpandClickListener(this));
            }
            if (commentNumText != null) {
                commentNumText.setText(TextFormatter.formatThousandsInt(totalCommentNum));
            }
            if (viewAllComments != null) {
                viewAllComments.setVisibility(View.VISIBLE);
            }
            if (commentNumText != null) {
                commentNumText.setVisibility(View.VISIBLE);
            }
        } else {
            if (viewAllComments != null) {
                viewAllComments.setVisibility(View.GONE);
            }
            if (commentNumText != null) {
                commentNumText.setVisibility(View.GONE);
            }
        }

        // Loading takes priority: even if comments are already in the list, only the loading view
        // is visible.
        if (binding.isLoading()) {
            if (commentsRecycler != null) {
                commentsRecycler.setVisibility(View.GONE);
            }
            if (emptyView != null) {
                emptyView.setVisibility(View.GONE);
            }
            if (loadingView != null) {
                loadingView.setVisibility(View.VISIBLE);
            }
        } else {
            // getCommentsList must not return null here. With one or more items the recycler is
            // shown, and with none the empty pane is.
            int commentsSize = binding.getCommentsList().size();
            if (commentsSize > 0) {
                if (commentsRecycler != null) {
                    commentsRecycler.setVisibility(View.VISIBLE);
                }
                if (emptyView != null) {
                    emptyView.setVisibility(View.GONE);
                }
                if (loadingView != null) {
                    loadingView.setVisibility(View.GONE);
                }
            } else {
                if (commentsRecycler != null) {
                    commentsRecycler.setVisibility(View.GONE);
                }
                if (emptyView != null) {
                    emptyView.setVisibility(View.VISIBLE);
                }
                if (loadingView != null) {
                    loadingView.setVisibility(View.GONE);
                }
            }
        }

        // The adapter is keyed by the row's topic id and the TAG_VIDEO label, and it gets the
        // row's own list object, so changes to that list show up in the adapter.
        commentsAdapter = new CommentsAdapter(activity, fragment, binding != null ? binding.getTopicId() : null, "TAG_VIDEO");
        commentsAdapter.comments = binding != null ? binding.getCommentsList() : null;
        if (commentsRecycler != null) {
            commentsRecycler.setAdapter(commentsAdapter);
        }
    }

    /**
     * binding.circle must be non-null because its content type is read for the tag: type 1 gives
     * TAG_VIDEO, and any other value gives TAG_ARTICLE.
     */
    public static void showCommentInput(CommentsGroupViewHolder holder, boolean hasLogin) {
        if (holder.binding != null) {
            CommentInputDialogFragment commentInputDialogFragment = CommentInputDialogFragment.newInstance(holder.binding.circle);
            commentInputDialogFragment.show(holder.activity.getSupportFragmentManager(), holder.binding.circle.getContentType() == 1 ? "TAG_VIDEO" : "TAG_ARTICLE");
        }
    }

    /**
     * Opens the full comment list with the login flag passed through, and then pauses the app-wide
     * player so playback does not continue behind the dialog.
     */
    public static void showCommentList(CommentsGroupViewHolder holder, boolean hasLogin) {
        if (holder.binding != null) {
            holder.binding.getId();
            CommnetListDialogFragment commnetListDialogFragment = CommnetListDialogFragment.newInstance(holder.binding != null ? holder.binding.circle : null, hasLogin, "TAG_VIDEO");
            commnetListDialogFragment.show(holder.activity.getSupportFragmentManager(), "");
            PlayerController.obtain(AppContext.application).pause();
        }
    }
}
