/*
 * Shows share buttons and a like toggle for one ICircle item, and keeps the like count in step
 * with ToggleEvent messages from RxBus. The constructor inflates the layout and routes every
 * button click to onClick. setData fills topicId, the count and the liked state. setActivity
 * supplies the activity that the share actions need, and hooks a lifecycle observer that
 * subscribes to ToggleEvent on create and releases it through RxBus.disposeResource on destroy. A
 * like click only asks LikeManager for the opposite state; the shown state changes through setData
 * or a ToggleEvent whose key equals topicId.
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
import androidx.appcompat.content.res.AppCompatResources;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import com.fentedex.news.circle.ICircle;
import com.transsnet.news.more.ngblog.R;

import app.identity.NewsUtils;
import app.util.RxBus;
import app.message.ToggleEvent;
import app.core.news.like.LikeManager;
import app.offline.select.AppUtils;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.FlowableTransformer;

public class VideoDetailShareLikeRegionView extends RelativeLayout implements View.OnClickListener {
    public ImageView facebookIcon;
    public ImageView whatsappIcon;
    public ImageView twitterIcon;
    public ImageView moreIcon;
    public ImageView likeIcon;
    public TextView likeCountText;
    public LinearLayout likeContainer;
    public FragmentActivity activity;
    public ICircle circle;
    /**
     * Current liked state; written only by setLike, and read by onClick and the event handler to
     * pick the toggle direction and the count change.
     */
    public boolean isLiked;

    /**
     * Holds the ToggleEvent subscription made in the lifecycle observer's onCreate, so that
     * onDestroy can release it.
     */
    public CompositeDisposable disposables = new CompositeDisposable();
    public String topicId;
    public int likeCount;

    public VideoDetailShareLikeRegionView(Context context) {
        this(context, null);
    }

    public VideoDetailShareLikeRegionView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoDetailShareLikeRegionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        RelativeLayout.inflate(getContext(), R.layout.layout_share, this);
        facebookIcon = findViewById(R.id.img_share_facebook);
        whatsappIcon = findViewById(R.id.img_share_whatsapp);
        twitterIcon = findViewById(R.id.img_share_twitter);
        facebookIcon.setOnClickListener(this);
        whatsappIcon.setOnClickListener(this);
        twitterIcon.setOnClickListener(this);

        moreIcon = findViewById(R.id.img_share_more);
        moreIcon.setOnClickListener(this);
        likeIcon = findViewById(R.id.img_like);
        likeIcon.setOnClickListener(this);
        likeCountText = findViewById(R.id.tv_like_count);
        likeContainer = findViewById(R.id.like_container);
        likeContainer.setOnClickListener(this);
        findViewById(R.id.img_like).setOnClickListener(this);
        Drawable facebook = AppCompatResources.getDrawable(getContext(), R.drawable.icon_facebook);
        Drawable twitter = AppCompatResources.getDrawable(getContext(), R.drawable.icon_twitter);
        Drawable whatsapp = AppCompatResources.getDrawable(getContext(), R.drawable.icon_whatsapp);
        Drawable more = AppCompatResources.getDrawable(getContext(), R.drawable.icon_more);
        if (facebook != null) {
            facebookIcon.setImageDrawable(facebook);
        }
        if (twitter != null) {
            twitterIcon.setImageDrawable(twitter);
        }
        if (whatsapp != null) {
            whatsappIcon.setImageDrawable(whatsapp);
        }
        if (more != null) {
            moreIcon.setImageDrawable(more);
        }
    }

    @Override
    public void onClick(View v) {
        // The share cases need setActivity and setData to have run first, since they pass activity
        // and circle along and the more case calls activity.getSupportFragmentManager().
        switch (v.getId()) {
            case R.id.img_share_facebook:
                AppUtils.shareCircle(activity, circle, "com.facebook.katana");
                break;
            case R.id.img_share_whatsapp:
                AppUtils.shareCircle(activity, circle, "com.whatsapp");
                break;
            case R.id.img_share_twitter:
                AppUtils.shareCircle(activity, circle, "com.twitter.android");
                break;
            case R.id.img_share_more:
                AppUtils.showShareDialogCircle(activity.getSupportFragmentManager(), circle);
                break;
            case R.id.like_container:
            case R.id.img_like:
                // Requests the opposite of the current state without touching this.isLiked; e.g.
                // shown as liked, a click asks for false, and the view stays liked until an event
                // or setData changes it.
                boolean isLiked = !this.isLiked;
                LikeManager.getInstance().likeTopic(topicId, isLiked, null);
                break;
            default:
                break;
        }
    }

    public void setActivity(@Nullable FragmentActivity activity) {
        if (activity == null) {
            return;
        }
        // Adding an observer to a lifecycle that is already created makes androidx replay onCreate
        // at once, so the subscription starts even when this runs after the activity's creation.
        setLifecycle(activity.getLifecycle());
        this.activity = activity;
    }

    /**
     * 设置数据
     */
    public void setData(ICircle circle) {
        this.circle = circle;
        topicId = circle.getTopicId();
        setLikeCount(circle.getLikeNum());
        // Liked only when getLike() returns exactly the string "1"; null or any other value counts
        // as not liked.
        setLike("1".equals(circle.getLike()));
    }

    private void setLifecycle(Lifecycle lifecycle) {
        lifecycle.addObserver(new DefaultLifecycleObserver() {
            @Override
            public void onCreate(@NonNull LifecycleOwner owner) {
                disposables.add(RxBus.Holder.INSTANCE.observe(ToggleEvent.class).compose((FlowableTransformer<ToggleEvent, ToggleEvent>) NewsUtils::subscribeOnIo).subscribe(toggleEvent -> {
                    // TextUtils.equals treats two nulls as equal, so with no topicId set, an event
                    // with a null key also matches.
                    if (TextUtils.equals(toggleEvent.key, topicId)) {
                        boolean isLiked = toggleEvent.checked;
                        // The count moves only on a real change, and it is adjusted before setLike
                        // overwrites the old state it compares against; e.g. count 10, not liked,
                        // event true gives 11, and a repeated true event leaves 11.
                        if (isLiked && !VideoDetailShareLikeRegionView.this.isLiked) {
                            likeCount += 1;
                        } else if (!isLiked && VideoDetailShareLikeRegionView.this.isLiked) {
                            likeCount -= 1;
                        }
                        setLike(isLiked);
                        setLikeCount(likeCount);
                    }
                }));
            }

            @Override
            public void onDestroy(@NonNull LifecycleOwner owner) {
                // Pairs with the subscription added in onCreate, handing the shared disposables to
                // RxBus.disposeResource when the owner is destroyed.
                RxBus.disposeResource(disposables);
            }
        });
    }

    /**
     * 设置点赞状态
     */
    private void setLike(boolean isLike) {
        isLiked = isLike;
        // Text and icon share one color picked by state, and the container's selected flag mirrors
        // the same state.
        int color = Color.parseColor(isLiked ? "#ffffff" : "#ff3a4f");
        likeCountText.setTextColor(color);
        Drawable drawable = AppUtils.getTintedDrawable(getContext(), R.drawable.ic_news_like_full, color);
        likeIcon.setImageDrawable(drawable);
        likeContainer.setSelected(isLike);
    }

    /**
     * 设置点赞数量
     */
    private void setLikeCount(int count) {
        likeCount = count;
        // Zero or a negative count shows the like label string instead of a number, while
        // likeCount keeps the raw value; e.g. 0 stays 0, and a later liked event makes it 1.
        if (count > 0) {
            likeCountText.setText(AppUtils.formatCompactCount(count));
        } else {
            likeCountText.setText(getContext().getString(R.string.like));
        }
    }
}
