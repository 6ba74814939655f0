/*
 * Offers reply, delete and cancel actions for one comment in a bottom sheet. show adds the sheet
 * through a transaction that tolerates state loss, passing the comment as a Parcelable argument;
 * onViewCreated copies the comment's ids into fields and wires the buttons. Delete asks for
 * confirmation and then sends the request with ReplyDeleteCallback, while reply swaps this sheet
 * for CommentInputDialogFragment in a single transaction.
 */
package com.fentedex.news.fragment;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.CommentInputDialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.fentedex.news.data.Comment;
import com.fentedex.news.network.ApiService;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.transsnet.news.more.ngblog.R;

import app.account.AccountHelper;
import net.jalvovia.ApiClient;
import app.news.pager.ReplyDeleteCallback;
import app.ui.views.ConfirmDialog;

public class ReplyCommentFragment extends BottomSheetDialogFragment implements View.OnClickListener {

    public Comment comment;
    public String commentId;
    public String postId;
    public String postUserId;
    public String referId;
    public String replyerNickName;

    public TextView replyBtn;
    public TextView deleteBtn;
    public TextView cancelBtn;

    /**
     * commitAllowingStateLoss lets this run after the host has saved its state, at the cost of the
     * add being lost if that state is later restored.
     */
    public static void show(FragmentManager fragmentManager, String tag, @NonNull Comment comment) {
        ReplyCommentFragment fragment = new ReplyCommentFragment();
        Bundle args = new Bundle();
        args.putParcelable("key_comment", comment);
        fragment.setArguments(args);
        FragmentTransaction ft = fragmentManager.beginTransaction();
        ft.add(fragment, tag);
        ft.commitAllowingStateLoss();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_delete_comment, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {

        // If the arguments or the comment are missing, the method returns before any click
        // listener is set, so the buttons do nothing.
        if (getArguments() == null) {
            return;
        }
        comment = getArguments().getParcelable("key_comment");
        if (comment == null) {
            return;
        }

        referId = comment.referId;
        postId = comment.postId;
        replyerNickName = comment.replyerNickName;
        commentId = comment.commentId;
        postUserId = comment.postUserId;


        replyBtn = view.findViewById(R.id.reply);
        deleteBtn = view.findViewById(R.id.delete);
        deleteBtn.setOnClickListener(this);

        // Delete is offered when the signed-in user owns the post or the comment's role is 1; with
        // a null user id, only the role check can pass.
        String userId = AccountHelper.getInstance().userId;
        if ((userId != null && userId.equals(postUserId)) || comment.role == 1) {
            deleteBtn.setVisibility(View.VISIBLE);
        } else {
            deleteBtn.setVisibility(View.GONE);
        }

        cancelBtn = view.findViewById(R.id.cancel);
        replyBtn.setOnClickListener(this);
        cancelBtn.setOnClickListener(this);

        // Posted so it runs after layout, when the parent is the bottom sheet container and the
        // measured height is real. The peek height then equals the content height, and
        // skipCollapsed makes hiding skip the collapsed state.
        view.post(new Runnable() {
            @Override
            public void run() {
                View parent = (View) view.getParent();
                parent.setBackground(new ColorDrawable(Color.TRANSPARENT));
                BottomSheetBehavior bottomSheetBehavior = (BottomSheetBehavior)
                        ((CoordinatorLayout.LayoutParams) parent.getLayoutParams()).getBehavior();
                if (bottomSheetBehavior != null) {
                    bottomSheetBehavior.setPeekHeight(view.getMeasuredHeight());
                    bottomSheetBehavior.setSkipCollapsed(true);
                }
            }
        });
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.cancel) {
            dismissAllowingStateLoss();
        } else if (id == R.id.delete) {
            // Needs an activity to host the dialog. On confirm, the delete request is sent and
            // this sheet closes at once, without waiting for the result.
            if(getActivity() != null){
                ConfirmDialog confirmDialog = new ConfirmDialog(getActivity(), getString(R.string.delete_comment), getString(R.string.delete_dialog_content),
                        getString(R.string.cancel), getString(R.string.delete));
                confirmDialog.listener = new ConfirmDialog.DialogActionListener() {
                    @Override
                    public void onConfirm() {
                        deleteComment(commentId);
                        dismissAllowingStateLoss();
                    }

                    @Override
                    public void onCancel() {
                    }
                };
                confirmDialog.show();
            }
        } else if (id == R.id.reply) {
            // Removing this sheet and adding the composer in one transaction makes them swap
            // together; the composer receives referId, the nickname, postUserId and commentId.
            if (getFragmentManager() != null) {
                getFragmentManager().beginTransaction()
                        .remove(ReplyCommentFragment.this)
                        .add(CommentInputDialogFragment.newInstance(postId, referId, replyerNickName, postUserId, commentId), null)
                        .commitAllowingStateLoss();
            }
        }
    }

    /**
     * delete comment
     */
    private void deleteComment(String targetCommentId) {
        // A fresh ApiService is created for each delete, and ReplyDeleteCallback receives this
        // fragment to handle the result.
        ApiService commentService = ApiClient.create(ApiService.class);
        commentService.deleteComment(targetCommentId).enqueue(new ReplyDeleteCallback(this));

    }
}
