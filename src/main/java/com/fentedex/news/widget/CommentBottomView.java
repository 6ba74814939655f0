/*
 * Bottom action bar for one post: a write-comment button, a comment counter, a like button, and
 * repost and share buttons. bind supplies the post, page source and optional listener and fills
 * the counter and like state. setActivity supplies the host activity, without which every click is
 * ignored, and registers a lifecycle observer. That observer's RxBus subscriptions keep the like
 * state and count in step with events whose key matches the bound topicId. Repost, share and like
 * send a report event with the post id, source type, this view's tag and the page source before
 * acting.
 */
package com.fentedex.news.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.fragment.app.CommentInputDialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import com.fentedex.news.circle.ICircle;
import com.fentedex.news.data.ListArticle;
import com.like.LikeButton;
import com.transsnet.news.more.ngblog.R;

import app.account.AccountHelper;
import app.report.Report;
import app.util.RxBus;
import app.identity.NewsUtils;
import app.message.MatchPostEvent;
import app.message.PostEvent;
import app.message.ToggleEvent;
import app.core.news.like.LikeManager;
import app.offline.select.AppUtils;
import app.ui.views.CommentLikeListener;
import app.ui.views.CommentRepostHandler;
import io.reactivex.disposables.CompositeDisposable;

public class CommentBottomView extends FrameLayout implements View.OnClickListener {

    public TextView writeButton;
    public LinearLayout container;
    public FrameLayout commentContainer;
    public ImageView commentIcon;
    public TextView commentCount;
    public LikeButton likeButton;
    public FrameLayout repostContainer;
    public ImageView repostIcon;
    public FrameLayout shareContainer;
    public ImageView shareIcon;

    /**
     * Holds the three event subscriptions added when the lifecycle owner is created.
     */
    public CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Sent as actionParam in every report event.
     */
    public String tag = "CommentBottomView";

    /**
     * Matched against incoming events and passed to LikeManager when liking.
     */
    public String topicId;
    /**
     * 1 selects the video tag for the comment dialog; other values select the article tag.
     */
    public int contentType;

    public FragmentActivity activity;

    public String pageSource;
    @Nullable
    public CommentActionListener listener;
    @Nullable
    public ICircle circle;

    /**
     * onCommentClick's result is not read; interceptWriteClick returning true suppresses the
     * default comment input.
     */
    public interface CommentActionListener {
        boolean onCommentClick();

        boolean interceptWriteClick();
    }

    public CommentBottomView(Context context) {
        this(context, null);
    }

    public CommentBottomView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommentBottomView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Inflates into this view as parent, so the children are found below with findViewById.
        inflate(getContext(), R.layout.layout_comment_bottom, this);
        writeButton = findViewById(R.id.write_btn);
        Drawable drawable = AppUtils.getTintedDrawable(writeButton.getContext(),
                R.drawable.edit,
                Color.parseColor("#9ca0ab"));
        writeButton.setCompoundDrawablesRelativeWithIntrinsicBounds(drawable, null, null, null);

        // Looked up with an id from the Material Components library's R class.
        container = findViewById(com.google.android.material.R.id.container);
        commentContainer = findViewById(R.id.comment_container);
        commentIcon = findViewById(R.id.comment);
        commentCount = findViewById(R.id.comment_count);
        likeButton = findViewById(R.id.like);
        repostContainer = findViewById(R.id.repost_container);
        repostIcon = findViewById(R.id.repost);
        shareContainer = findViewById(R.id.share_container);
        shareIcon = findViewById(R.id.share);

        likeButton.setLikeDrawable(AppCompatResources.getDrawable(getContext(), R.drawable.ic_news_like_voted));
        likeButton.setUnlikeDrawable(AppCompatResources.getDrawable(getContext(), R.drawable.ic_icons_vote_stock));
        likeButton.setOnLikeListener(new CommentLikeListener(this));

        // All four targets route to onClick, which switches on the view id.
        writeButton.setOnClickListener(this);
        commentContainer.setOnClickListener(this);
        repostContainer.setOnClickListener(this);
        shareContainer.setOnClickListener(this);

    }

    private void setCountTv(int count) {
        // Zero or negative counts hide the counter instead of showing 0.
        if (count > 0) {
            String countStr = AppUtils.formatCompactCount(count);
            commentCount.setVisibility(View.VISIBLE);
            commentCount.setText(countStr);
        } else {
            commentCount.setVisibility(View.GONE);
        }
    }

    private void setLifecycle(Lifecycle lifecycle) {
        // An observer added after the owner is created still gets onCreate, because the lifecycle
        // brings new observers up to the current state.
        lifecycle.addObserver(new DefaultLifecycleObserver() {
            @Override
            public void onCreate(@NonNull LifecycleOwner owner) {

                // Toggle events carry the topic in key and the new like state in checked.
                disposables.add(RxBus.Holder.INSTANCE.observe(ToggleEvent.class).compose(NewsUtils::requireNonNull).subscribe(e -> {
                    if (TextUtils.equals(e.key, topicId)) {
                        likeButton.setLiked(e.checked);
                    }
                }));

                disposables.add(RxBus.Holder.INSTANCE.observe(MatchPostEvent.class).compose(NewsUtils::requireNonNull).subscribe(e -> {
                    if (TextUtils.equals(e.postId, topicId)) {
                        // The event's position field is used as the new count.
                        updateCommentCount(CommentBottomView.this, e.position);
                    }
                }));

                disposables.add(RxBus.Holder.INSTANCE.observe(PostEvent.class).compose(NewsUtils::requireNonNull).subscribe(e -> {
                    if (circle == null) {
                        return;
                    }
                    // For these events, content carries the post id.
                    if (TextUtils.equals(e.content, topicId)) {
                        int count = circle.getCommentNum();
                        // The stored timestamp stops an event from being counted twice: selected
                        // decrements with a floor of 0, otherwise it increments. Example: 5
                        // becomes 4 for a new selected event, and a repeat with the same timestamp
                        // keeps 4 and only redraws.
                        if (e.timestamp != circle.getCommentTime()) {
                            if (e.selected) {
                                count = Math.max(0, count - 1);
                            } else {
                                count += 1;
                            }
                            circle.setCommentNum(count);
                            circle.setCommentTime(e.timestamp);
                        }
                        updateCommentCount(CommentBottomView.this, count);
                    }
                }));

            }

            @Override
            public void onDestroy(@NonNull LifecycleOwner owner) {

                RxBus.disposeResource(disposables);
            }
        });
    }

    private void setLikeStatus(String likeType) {
        // Only the string "1" means liked; any other value, null included, shows unliked.
        likeButton.setLiked("1".equals(likeType));
    }

    @Override
    public void onClick(View v) {
        // Without an activity no click does anything.
        if (activity == null) {
            return;
        }
        switch (v.getId()) {
            case R.id.comment_container: {
                if (listener != null) {
                    // The return value is ignored.
                    listener.onCommentClick();
                }
                break;
            }

            case R.id.repost_container: {
                if (circle == null || activity == null) {
                    return;
                }
                // A post of media type 7002 given as a ListArticle is only reposted when it has
                // originContent.
                if (circle.getMediaType() == 7002 && circle instanceof ListArticle) {
                    ListArticle listArticle = (ListArticle) circle;
                    if (listArticle.originContent == null) {
                        return;
                    }
                }
                String sourceType = circle.getSourceType();
                Report.Builder builder = new Report.Builder();
                builder.itemId = circle.getId();
                builder.sourceType = sourceType;
                builder.action = "repost";
                builder.actionParam = tag;
                builder.refer = pageSource;
                NewsUtils.reportNewsEvent(builder.build());
                // The repost handler is passed to AccountHelper's login requirement along with
                // this view's source name.
                CommentRepostHandler handler = new CommentRepostHandler(this);
                AccountHelper.getInstance().requireLoginWithSource(activity, handler, "CommentBottomView");


                break;
            }

            case R.id.share_container: {
                if (circle == null) {
                    return;
                }
                //统计
                Report.Builder builder = new Report.Builder();
                builder.itemId = circle.getId();
                builder.sourceType = circle.getSourceType();
                builder.action = "22";
                builder.refer = pageSource;
                builder.actionParam = tag;
                NewsUtils.reportNewsEvent(builder.build());
                // The share dialog is shown through the activity's fragment manager.
                AppUtils.showShareDialogCircle(activity.getSupportFragmentManager(), circle);
                break;
            }

            case R.id.write_btn: {
                if (listener != null) {
                    boolean isPass = listener.interceptWriteClick();
                    // true means the listener handled the click, so the default input is skipped.
                    if (isPass) {
                        return;
                    }
                }
                showCommentInput();
                break;
            }
        }
    }

    public void showCommentInput() {
        if (activity == null || circle == null) {
            return;
        }
        CommentInputDialogFragment fragment = CommentInputDialogFragment.newInstance(circle);
        // contentType 1 gives the tag TAG_VIDEO; other values give TAG_ARTICLE.
        fragment.show(activity.getSupportFragmentManager(), contentType == 1 ? "TAG_VIDEO" : "TAG_ARTICLE");
    }

    public void setActivity(@Nullable FragmentActivity activity) {
        // A null activity is ignored and any earlier one is kept.
        if (activity == null) {
            return;
        }
        // Call once per activity: every call registers another observer with its own
        // subscriptions.
        setLifecycle(activity.getLifecycle());
        this.activity = activity;
    }

    public void bind(@NonNull ICircle circle, String pageSource, @Nullable CommentActionListener listener) {
        this.pageSource = pageSource;
        this.listener = listener;
        this.circle = circle;
        // Read once at bind time; later events and likes use this value.
        this.topicId = circle.getTopicId();
        this.contentType = circle.getContentType();
        if (this.circle != null) {
            setCountTv(this.circle.getCommentNum());
            setLikeStatus(this.circle.getLike());
        }
    }

    /**
     * Static so other classes can act on the view; it neither reports nor likes when no post is
     * bound.
     */
    public static void sendLikeAction(CommentBottomView view, boolean isLiked) {
        if (view.circle == null) {
            return;
        }
        //统计
        Report.Builder builder = new Report.Builder();
        builder.itemId = view.circle.getId();
        builder.sourceType = view.circle.getSourceType();
        builder.action = "action_like";
        builder.actionParam = view.tag;
        builder.refer = view.pageSource;
        NewsUtils.reportNewsEvent(builder.build());
        // No callback is passed to LikeManager.
        LikeManager.getInstance().likeTopic(view.topicId, isLiked, null);
    }

    /**
     * Public entry to the private setCountTv for callers outside this class.
     */
    public static void updateCommentCount(CommentBottomView view, int count) {
        view.setCountTv(count);
    }


}
