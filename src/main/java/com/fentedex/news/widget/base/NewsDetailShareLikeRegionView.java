/*
 * Shows share buttons and a like button with a count for one circle item. setData loads the item
 * and its like state. setActivity supplies the activity used for sharing and registers a lifecycle
 * observer. Between the activity's create and destroy, that observer listens on RxBus for
 * ToggleEvent messages about the current topic and updates the like state. Clicks notify an
 * optional ActionListener and then share through AppUtils or ask LikeManager to change the like.
 * Until setActivity receives a non-null activity, every click is ignored.
 */
package com.fentedex.news.widget.base;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import com.fentedex.news.circle.ICircle;
import com.transsnet.news.more.ngblog.R;

import app.util.RxBus;
import app.identity.NewsUtils;
import app.message.ToggleEvent;
import app.core.news.like.LikeManager;
import app.offline.select.AppUtils;

import io.reactivex.disposables.CompositeDisposable;

public class NewsDetailShareLikeRegionView extends RelativeLayout implements View.OnClickListener {

    public ImageView shareFacebookView;
    public ImageView shareWhatsappView;
    public ImageView shareMoreView;
    public ImageView likeImage;
    public TextView likeCountView;
    public LinearLayout likeContainer;

    /**
     * Optional; while it is null, no share or like notifications are sent.
     */
    public ActionListener actionListener;

    public FragmentActivity activity;

    public int likeCount;

    /**
     * Current like state for topicId; it gives the next state on a click and keeps likeCount from
     * changing twice for the same state.
     */
    public boolean liked;

    /**
     * Compared with ToggleEvent.key; while it is null or empty, toggle events are ignored.
     */
    public String topicId;

    public ICircle circle;

    /**
     * Holds the RxBus subscriptions made by the lifecycle observer, which are disposed when the
     * activity is destroyed.
     */
    public CompositeDisposable disposables = new CompositeDisposable();

    public NewsDetailShareLikeRegionView(Context context) {
        this(context, null);
    }

    public NewsDetailShareLikeRegionView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NewsDetailShareLikeRegionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(getContext(), R.layout.layout_share_news_detail, this);

        shareFacebookView = findViewById(R.id.img_share_facebook);
        shareWhatsappView = findViewById(R.id.img_share_whatsapp);
        shareFacebookView.setOnClickListener(this);
        shareWhatsappView.setOnClickListener(this);
        shareMoreView = findViewById(R.id.img_share_more);
        shareMoreView.setOnClickListener(this);
        likeImage = findViewById(R.id.img_like);
        likeImage.setOnClickListener(this);
        likeCountView = findViewById(R.id.tv_like_count);
        likeContainer = findViewById(R.id.like_container);
        likeContainer.setOnClickListener(this);

        findViewById(R.id.img_like).setOnClickListener(this);
    }

    public void setActionListener(ActionListener actionListener) {
        this.actionListener = actionListener;
    }

    public void setActivity(@Nullable FragmentActivity activity) {
        if (activity == null) {
            return;
        }
        // A null activity is ignored and any earlier one stays in place. Each call adds a separate
        // observer whose subscription goes into the shared disposables.
        setLifecycle(activity.getLifecycle());
        this.activity = activity;

    }

    private void setLifecycle(Lifecycle lifecycle) {
        DefaultLifecycleObserver lifecycleObserver = new DefaultLifecycleObserver() {
            @Override
            public void onCreate(@NonNull LifecycleOwner owner) {
                // An observer added after the activity is already created still receives onCreate,
                // so the subscription is made either way.
                disposables.add(RxBus.Holder.INSTANCE
                        .observe(ToggleEvent.class)
                        .compose(NewsUtils::applySchedulers)
                        .subscribe(toggle -> {
                            if (!TextUtils.isEmpty(topicId)
                                    && TextUtils.equals(toggle.key, topicId)) {
                                boolean checked = toggle.checked;
                                // The count moves only when the event changes the state. Liked at
                                // 5 with checked true stays 5; not liked at 5 with checked true
                                // becomes 6; liked at 5 with checked false becomes 4.
                                if (checked && !liked) {
                                    likeCount++;
                                } else if (!checked && liked) {
                                    likeCount--;
                                }
                                updateLikeState(topicId, checked, likeCount);
                            }
                        }));
            }

            @Override
            public void onDestroy(@NonNull LifecycleOwner owner) {
                RxBus.disposeResource(disposables);
            }
        };
        lifecycle.addObserver(lifecycleObserver);
    }

    private void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
        // A count of zero or below shows the plain like label instead of a number.
        if (likeCount > 0) {
            likeCountView.setText(AppUtils.formatCompactCount(likeCount));
        } else {
            likeCountView.setText(getContext().getString(R.string.like));
        }
    }

    public void setData(ICircle circle) {
        if (circle == null) {
            return;
        }
        this.circle = circle;
        // The item counts as liked only when getLike() is exactly "1"; a null circle leaves the
        // view unchanged.
        updateLikeState(circle.getTopicId(), "1".equals(circle.getLike()), circle.getLikeNum());
        circle.getShareImg();
        circle.getId();
    }

    /**
     * 设置like状态
     */
    public final void updateLikeState(String topicId, boolean isLiked, int like) {
        this.topicId = topicId;
        this.liked = isLiked;
        this.likeCount = like;
        final int activeColor = Color.parseColor("#ff3a4f");
        final int normalColor = Color.parseColor("#ffffff");

        // One color is used both for the count text and for the tinted icon.
        int color = isLiked ? normalColor : activeColor;
        likeCountView.setTextColor(color);
        Drawable drawable = AppUtils.getTintedDrawable(getContext(), R.drawable.ic_news_like_full, color);
        likeImage.setImageDrawable(drawable);

        likeContainer.setSelected(liked);

        setLikeCount(likeCount);

    }

    @Override
    public void onClick(View v) {
        // Without an activity there is nothing to share from, so every click, the like click
        // included, does nothing.
        if (activity == null) {
            return;
        }

        switch (v.getId()) {

            // Each share case notifies the listener first and then starts the share; the direct
            // cases pass a target package name to AppUtils.shareCircle.
            case R.id.img_share_facebook:
                if (actionListener != null) {
                    actionListener.onShare();
                }
                AppUtils.shareCircle(activity, circle, "com.facebook.katana");
                break;
            case R.id.img_share_whatsapp:
                if (actionListener != null) {
                    actionListener.onShare();
                }
                AppUtils.shareCircle(activity, circle, "com.whatsapp");
                break;
            case R.id.img_share_more:
                if (actionListener != null) {
                    actionListener.onShare();
                }
                AppUtils.showShareDialogCircle(activity.getSupportFragmentManager(), circle);
                break;
            case R.id.img_share_twitter:
                if (actionListener != null) {
                    actionListener.onShare();
                }
                AppUtils.shareCircle(activity, circle, "com.twitter.android");
                break;
            case R.id.like_container:
            case R.id.img_like:
                // The listener hears onLike only when a like is being added; removing a like still
                // goes to LikeManager, but with no notification.
                boolean nextState = !liked;
                if (actionListener != null && nextState) {
                    actionListener.onLike();
                }
                // liked and likeCount are not changed here; they change through updateLikeState,
                // for example when a matching ToggleEvent arrives.
                LikeManager.getInstance().likeTopic(topicId, nextState, null);

                break;

        }
    }

    public interface ActionListener {

        void onLike();

        void onShare();
    }
}
