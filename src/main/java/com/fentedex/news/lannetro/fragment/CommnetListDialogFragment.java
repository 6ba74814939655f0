/*
 * Bottom sheet that hosts a CommentsFragment as a child with a header count, a close control and a
 * comment-input bar. Because this class implements CommentsFragment.CommentCountListener, the
 * child's onAttach picks it as its parent listener. Count updates change the header text and are
 * passed on to an activity that implements CommentDialogListener. When opened with showInput set,
 * the comment input dialog also opens after a short delay.
 */
package com.fentedex.news.lannetro.fragment;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.CommentInputDialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.fentedex.news.App;
import com.fentedex.news.circle.ICircle;
import com.fentedex.news.fragment.RepliesFragment;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.transsnet.news.more.ngblog.R;

import app.util2.TextFormatter;
import app.util2.ThreadHelper;
import app.offline.select.AppUtils;
import u.a.b.a1.comments.BottomSheetPeekRunnable;

public class CommnetListDialogFragment extends BottomSheetDialogFragment
        implements View.OnClickListener, CommentsFragment.CommentCountListener, RepliesFragment.RepliesListener {

    public CommentsFragment commentsFragment;
    public ICircle circle;
    public String postId;
    public boolean showInput;
    /**
     * Set only when the host context implements CommentDialogListener, and cleared in onDetach.
     */
    public CommentDialogListener listener;
    public TextView commentCountText;
    public int commentCount;
    public LinearLayout commentInputLayout;
    public ImageView closeButton;
    public String tag;

    /**
     * iCircle must be non-null, because its ids are read here.
     */
    public static CommnetListDialogFragment newInstance(ICircle iCircle, boolean showInput, String tag) {
        CommnetListDialogFragment fragment = new CommnetListDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("CIRCLE", iCircle);
        bundle.putString("ARTICLE_ID", iCircle.getId());
        bundle.putString("POST_ID", iCircle.getTopicId());
        bundle.putBoolean("SHOWINPUT", showInput);
        bundle.putString("TAG", tag);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            circle = bundle.getParcelable("CIRCLE");
            // The article id is read from the arguments but its value is not kept.
            bundle.getString("ARTICLE_ID");
            postId = bundle.getString("POST_ID");
            showInput = bundle.getBoolean("SHOWINPUT");
            tag = bundle.getString("TAG");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.comment_dialog_fragment, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        closeButton = view.findViewById(R.id.iv_close);
        closeButton.setOnClickListener(this);

        View vtop = view.findViewById(R.id.vtop);
        vtop.setOnClickListener(this);

        // The top area is 40dp high for micro blog and 0dp for video; other tags keep the layout's
        // own height.
        if (TextUtils.equals(tag, "TAG_MICRO_BLOG")) {
            ViewGroup.LayoutParams params = vtop.getLayoutParams();
            params.height = AppUtils.dpToPxInt(App.getContext(), 40);
            vtop.setLayoutParams(params);
        } else if (TextUtils.equals(tag, "TAG_VIDEO")) {
            ViewGroup.LayoutParams params = vtop.getLayoutParams();
            params.height = AppUtils.dpToPxInt(App.getContext(), 0);
            vtop.setLayoutParams(params);
        }
        commentCountText = view.findViewById(R.id.tv_comments);
        commentInputLayout = view.findViewById(R.id.ll_comment);
        commentInputLayout.setOnClickListener(this);

        // Runs the runnable after the current message queue work, once the view has been laid out.
        view.post(new BottomSheetPeekRunnable(this, view));

        FragmentManager fragmentManager = getChildFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // The child is added under the "comment" tag and gets circle and tag, from which it takes
        // its own post id.
        commentsFragment = CommentsFragment.newInstance(circle, tag);
        fragmentTransaction.add(R.id.list, commentsFragment, "comment");
        fragmentTransaction.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_right, R.anim.slide_in_right, R.anim.slide_out_right);
        fragmentTransaction.commitAllowingStateLoss();

        if (showInput) {
            // Waits 500 ms before opening the input; showCommentInput's context check covers the
            // case where this fragment detaches in the meantime.
            ThreadHelper.postMainDelayed(new Runnable() {
                @Override
                public void run() {
                    showCommentInput();
                }
            }, 500L);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            if (window != null) {
                // The window is not resized for the keyboard, and the keyboard starts hidden.
                window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING |
                        WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            }
        }
    }

    public void showCommentInput() {
        // getContext() is null once the fragment is detached, which the delayed open can hit.
        if (getContext() == null) return;
        CommentInputDialogFragment.newInstance(circle).show(getChildFragmentManager(), tag);
    }

    @Override
    public void onCommentCountChanged(int commentCount) {
        this.commentCount = commentCount;
        if (listener != null) {
            listener.onCommentsUpdated(postId, commentCount);
        }
        // Zero or less shows the no-comments text; otherwise the count is formatted into the
        // all-comments string.
        if (commentCount < 1) {
            commentCountText.setText(getString(R.string.lannetro_no_comments));
        } else {
            String formatted = TextFormatter.formatThousandsInt(this.commentCount);
            commentCountText.setText(getString(R.string.all_comments_s, formatted));
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof CommentDialogListener) {
            listener = (CommentDialogListener) context;
        }
    }

    @Override
    public void onDetach() {
        listener = null;
        super.onDetach();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_close:
            // Both the close icon and the top area dismiss the sheet.
            case R.id.vtop:
                dismiss();
                break;

            case R.id.ll_comment:
                showCommentInput();
                break;
        }
    }

    @Override
    public void onRepliesUpdated() {
        dismiss();
    }

    public interface CommentDialogListener {
        void onCommentsUpdated(String postId, int commentCount);
    }
}
