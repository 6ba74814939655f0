/*
 * Custom row that shows one circle comment: avatar, name, time, text, a reply button and a like
 * button with its count. Each constructor inflates the layout and wires listeners, and bind must
 * then supply the Comment, FragmentManager and dialog tag, which onClick and toggleLike read
 * later. Reply opens a comment input dialog and tapping the body opens the reply thread. Like taps
 * are debounced and sent through ApiService, and a LikeCallback handles the response. Deleted
 * comments are greyed out and disabled.
 */
package com.fentedex.news.comment;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.fragment.app.CommentInputDialogFragment;
import androidx.fragment.app.FragmentManager;

import com.fentedex.common.data.CircleBaseResponse;
import com.fentedex.news.data.Comment;
import com.fentedex.news.fragment.ReplyCommentFragment;
import com.fentedex.news.network.ApiService;
import com.fentedex.news.user.UserInfoActivity;
import com.fentedex.news.widget.CircleImageView;
import com.like.LikeButton;
import com.transsnet.news.more.ngblog.R;

import app.context.AppContext;
import app.util.ImageUtil;
import net.jalvovia.ApiClient;
import app.core.news.like.LikeCallback;
import app.util2.ErrorMessageBuilder;
import app.util2.TimeUtils;
import app.offline.select.AppUtils;
import com.like.OnLikeListener;

import retrofit2.Call;

/**
 * @Desc 圈子评论view
 */

public class CommentView extends RelativeLayout implements View.OnClickListener {
    /**
     * Child views looked up once in initViews from layout_comment_view.
     */
    public CircleImageView avatarView;
    public TextView commentText;
    public TextView userName;
    public TextView commentTime;
    public TextView replyButton;//回复按钮
    public LikeButton likeButton;//点赞按钮
    public TextView likeCount;//点赞数
    public View likeContainer;

    /**
     * Set by bind from comment.postId and sent with every like request.
     */
    public String postId;
    /**
     * Holds the latest like request so a new toggle can cancel one still in flight.
     */
    public Call<CircleBaseResponse> likeCall;
    /**
     * Supplied by bind, and bind must run before any click is handled, since onClick reads both
     * comment and this manager.
     */
    public FragmentManager fragmentManager;
    public Comment comment;
    public String dialogTag;
    /**
     * Time of the last accepted like toggle in milliseconds; the starting value of 0 lets the
     * first click through.
     */
    public long lastClickTime = 0;

    /**
     * Called from every constructor: inflates the layout into this view, caches the child views
     * and wires click listeners for the reply button, the like area and the comment body.
     */
    public final void initViews() {
        inflate(getContext(), R.layout.layout_comment_view, this);

        avatarView = findViewById(R.id.avatar);
        commentText = findViewById(R.id.user_comment);
        userName = findViewById(R.id.user_name);
        commentTime = findViewById(R.id.comment_time);
        replyButton = findViewById(R.id.reply_btn);
        replyButton.setOnClickListener(this);
        likeCount = findViewById(R.id.like_cnt);
        likeButton = findViewById(R.id.like_img);

        // The unliked drawable set here is replaced again on each bind, which picks a gray or
        // normal one by deletion state.
        likeButton.setLikeDrawable(AppCompatResources.getDrawable(getContext(), R.drawable.ic_news_like_voted));
        likeButton.setUnlikeDrawable(AppCompatResources.getDrawable(getContext(), R.drawable.ic_news_like));
        likeContainer = findViewById(R.id.like_container);
        likeContainer.setOnClickListener(this);
        findViewById(R.id.comment_container).setOnClickListener(this);
    }

    /**
     * Routes clicks by view id; every branch reads state stored by bind.
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.reply_btn) {
            // The reply dialog gets the post id plus this comment's refer id, replier name, post
            // user id and comment id.
            String commentId = comment.commentId;//评论(说说）commentId
            String referId = comment.referId;
            String replyerNickName = comment.replyerNickName;
            String postUserId = comment.postUserId;
            //弹框
            CommentInputDialogFragment.newInstance(comment.postId, referId, replyerNickName, postUserId, commentId)
                    .show(this.fragmentManager, dialogTag);
        } else if (view.getId() == R.id.like_container) {
            // A tap anywhere in the like area is forwarded to the LikeButton, so it toggles the
            // same way as a direct tap and ends up in toggleLike.
            likeButton.performClick();
        } else if (view.getId() == R.id.comment_container) {
            // Opens the reply thread for this comment, with null as the second argument.
            ReplyCommentFragment.show(this.fragmentManager, null, comment);
        }
    }

    public CommentView(Context context) {
        super(context);
        initViews();
    }

    public CommentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public CommentView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    /**
     * 绑定数据
     */
    public void bind(@NonNull FragmentManager fragmentManager, Comment comment, String dialogTag) {
        // Stores the comment and host objects first, because the click handlers and toggleLike
        // read these fields later.
        postId = comment.postId;
        this.dialogTag = dialogTag;
        this.fragmentManager = fragmentManager;
        this.comment = comment;

        // Collects the optional reply prefix, a direction mark and the comment text into the one
        // value that commentText shows.
        ErrorMessageBuilder builder = new ErrorMessageBuilder();

        if (!TextUtils.isEmpty(comment.replyerNickName)) {
            userName.setText(comment.replyerNickName);
        }

        if (!TextUtils.isEmpty(comment.toNickName)) {
            // For a reply to someone, the text starts with the to_nickname_prefix string filled
            // with that nickname.
            builder.append(AppContext.AppContext.getString(R.string.to_nickname_prefix, comment.toNickName));
        }

        // In an Arabic locale a Unicode right-to-left embedding mark goes before the text;
        // otherwise an empty string is appended.
        builder.append(AppUtils.isArabicLocale()? "\u202B": "");
        builder.append(comment.text);
        commentText.setText(builder);
        replyButton.setOnClickListener(this);
        commentTime.setText(TimeUtils.formatTimeAgo(comment.createTimestamp));
        likeCount.setText(AppUtils.formatLikeCountInt(comment.likeCount, true));
        // A liked comment is marked by the string "1"; any other value, including null, shows as
        // not liked.
        likeButton.setLiked("1".equals(comment.like));
        // Both directions call toggleLike, which chooses the request from comment.like rather than
        // from which callback fired.
        likeButton.setOnLikeListener(new OnLikeListener() {
            @Override
            public void liked(LikeButton likeButton) {
                toggleLike(CommentView.this, likeButton);
            }

            @Override
            public void unLiked(LikeButton likeButton) {
                toggleLike(CommentView.this, likeButton);
            }
        });

        final Context context = getContext();
        final ImageView imageView = avatarView;
        ImageUtil.loadImage(context, this.comment.replyerAvatarUrl, imageView, R.drawable.ic_avatar_default, R.drawable.ic_avatar_default);
        // The lambda reads this.comment at click time, so after a rebind it opens the newer
        // comment's postUserId.
        imageView.setOnClickListener(view -> UserInfoActivity.start(context, this.comment.postUserId, "comment"));

        // A value of 1 greys the text and counters, disables the row, the reply button and the
        // like button, and forces the gray unliked icon.
        if (comment.isDelete == 1) {
            commentText.setTextColor(Color.parseColor("#9ca0ab"));
            int color = Color.parseColor("#dcdee5");
            replyButton.setTextColor(color);
            likeCount.setTextColor(color);
            setEnabled(false);
            replyButton.setEnabled(false);
            likeButton.setEnabled(false);
            likeButton.setLiked(false);
            likeButton.setUnlikeDrawable(AppCompatResources.getDrawable(AppContext.AppContext, R.drawable.ic_news_like_gray));
        } else {
            // Every property changed in the deleted branch is set again here, so a view rebound
            // from a deleted comment to a live one loses the greyed, disabled look.
            likeButton.setUnlikeDrawable(AppCompatResources.getDrawable(AppContext.AppContext, R.drawable.ic_news_like));
            commentText.setTextColor(Color.parseColor("#353a45"));
            int color = Color.parseColor("#8f96a7");
            replyButton.setTextColor(color);
            likeCount.setTextColor(color);
            setEnabled(true);
            replyButton.setEnabled(true);
            likeButton.setEnabled(true);
            likeButton.setLiked("1".equals(comment.like));
        }
    }

    /**
     * Sends a like or unlike request for the comment bound to the given view; it works only on
     * that view's fields, and the button argument is not read.
     */
    public static void toggleLike(CommentView view, View button) {

        // Drops toggles within 500 ms of the last accepted one: with lastClickTime 10000, a call
        // at 10300 returns early, while one at 10600 goes on and becomes the new mark. Because of
        // Math.abs, a time up to 500 ms behind the mark is also dropped.
        if (Math.abs(System.currentTimeMillis() - view.lastClickTime) < 500) {
            return;
        } else {
            view.lastClickTime = System.currentTimeMillis();
        }

        // The request is the opposite of the stored state: a stored "1" sends "0" and anything
        // else sends "1". comment.like is not changed here; LikeCallback receives the view and the
        // old state.
        boolean hadLiked = TextUtils.equals("1", view.comment.like);
        // Cancelling an unfinished earlier call leaves only the newest request running.
        if (view.likeCall != null) {
            view.likeCall.cancel();
        }
        view.likeCall = ApiClient.createApi(ApiService.class).circleLike(view.postId, view.comment.commentId, hadLiked ? "0" : "1");
        view.likeCall.enqueue(new LikeCallback(view, hadLiked));
    }
}
