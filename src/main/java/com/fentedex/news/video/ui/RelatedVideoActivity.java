/*
 * Activity that shows one video's author header (avatar, name, post time and follow button) above
 * a RelatedVideoListFragment for the same video. onCreate reads the "video" extra, binds the
 * header, listens for FollowLabelEvent through FollowStatusConsumer, and adds the fragment with
 * that video as "list_video". Pause, resume, back and destroy drive the shared PlayerController,
 * and onDestroy also releases the bus subscription. start builds the launch intent from a video id
 * alone, and Companion.start passes a full video from an activity.
 */
package com.fentedex.news.video.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.Fragment;

import com.fentedex.common.base.BaseAccountAuthenticatorActivity;
import com.fentedex.news.data.ArticleSource;
import com.fentedex.news.data.ListVideo;
import com.fentedex.news.follow.homepage.VideoAuthorActivity;
import com.fentedex.news.widget.CircleImageView;
import com.fentedex.news.widget.FollowButton;
import com.transsnet.news.more.ngblog.R;

import java.util.HashMap;

import app.context.AppContext;
import app.identity.NewsUtils;
import app.util.ImageUtil;
import app.util.RxBus;
import app.message.FollowLabelEvent;
import app.util2.TimeUtils;
import app.video.comment.FollowStatusConsumer;
import app.media.PlayerController;

import io.reactivex.disposables.CompositeDisposable;

public final class RelatedVideoActivity extends BaseAccountAuthenticatorActivity {
    /**
     * The video whose author the header shows, set by bindVideo.
     */
    public ListVideo video;
    public final CompositeDisposable disposables = new CompositeDisposable();

    public RelatedVideoActivity() {
    }

    public static final void start(Context context, String videoId, @Nullable Bundle options) {
        Intent intent = new Intent(context, RelatedVideoActivity.class);
        ListVideo seedVideo = new ListVideo();
        // The seed video carries only the id.
        seedVideo.id = videoId;
        intent.putExtra("video", seedVideo);
        // Started from a non-activity context (a push while no screen is in front) it needs a new task.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent, options);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_related_video);
        // Read before the views are found, and used both for the header and as the fragment's
        // argument.
        final ListVideo listVideo = (ListVideo) this.getIntent().getParcelableExtra("video");
        this.avatarView = this.findViewById(R.id.iv_logo);
        this.authorLayout = this.findViewById(R.id.view_group_author);
        this.nameView = this.findViewById(R.id.tv_name);
        this.timeView = this.findViewById(R.id.tv_time);
        this.followButton = this.findViewById(R.id.fb_follow);
        LinearLayout layout = this.authorLayout;
        if (layout != null) {
            // The first argument tells RelatedVideoClickListener which view was tapped: 0 for the
            // author area, 1 for back and 2 for the menu.
            layout.setOnClickListener(new RelatedVideoClickListener(0, this));
        }

        ((AppCompatImageView) this.findCachedView(R.id.iv_back)).setOnClickListener(new RelatedVideoClickListener(1, this));
        ((AppCompatImageView) this.findCachedView(R.id.iv_menu)).setOnClickListener(new RelatedVideoClickListener(2, this));
        // Runs after the header views are found, because bindVideo writes into them.
        this.bindVideo(listVideo);
        this.disposables.add(RxBus.Holder.instance.observe(FollowLabelEvent.class).compose(NewsUtils::applySchedulers).subscribe(new FollowStatusConsumer(this)));
        Fragment videoListFragment = new RelatedVideoListFragment();
        Bundle arguments = new Bundle();
        // The fragment receives the video under "list_video", not under the activity's "video"
        // key.
        arguments.putParcelable("list_video", listVideo);
        videoListFragment.setArguments(arguments);
        this.getSupportFragmentManager()
                .beginTransaction()
                .add(R.id.frame, videoListFragment)
                .commitAllowingStateLoss();

    }

    @Override
    public void onBackPressed() {
        PlayerController instance = PlayerController.instance;
        // Back pauses the shared player if it is playing, then leaves the page.
        if (instance != null && instance.isPlaying()) {
            instance.pause();
        }
        super.onBackPressed();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        PlayerController instance = PlayerController.instance;
        if (instance != null) {
            // Releases the shared player when the page is destroyed, if an instance exists.
            instance.release();
        }
        // Gives RxBus.disposeResource the composite holding the follow-event subscription.
        RxBus.disposeResource(this.disposables);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Set in onPause and reset nowhere here, so every resume after the first pause resumes
        // the player through stop().
        if (this.paused) {
            PlayerController.obtain(AppContext.AppContext).stop();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Recorded so that onResume can tell a return from a first start.
        this.paused = true;
        // Pauses the shared player on every pause, creating it through obtain if needed.
        PlayerController.obtain(AppContext.AppContext).pause();
    }

    public boolean paused;
    public CircleImageView avatarView;
    public LinearLayout authorLayout;
    public TextView nameView;
    public TextView timeView;
    public FollowButton followButton;

    public HashMap viewCache;

    /**
     * Does nothing when the video has no publisher; otherwise it fills the avatar, name and time,
     * and shows the follow button only when the publisher can be followed.
     */
    public final void bindVideo(ListVideo listVideo) {
        this.video = listVideo;
        ArticleSource logo = listVideo.publisher;
        if (logo != null) {
            if (this.avatarView != null) {
                this.avatarView.setVip(logo.isVip, logo.role);
            }
            String logoUrl;
            // An empty or null authorLogo falls back to the publisher's logo.
            if (TextUtils.isEmpty(listVideo.publisher.authorLogo)) {
                logoUrl = listVideo.publisher.logo;
            } else {
                logoUrl = listVideo.publisher.authorLogo;
            }
            ImageView avatar = this.avatarView;
            ImageUtil.loadImage(avatar != null ? avatar.getContext() : null, logoUrl, this.avatarView, R.drawable.ic_default, R.drawable.ic_default);
            if (this.nameView != null) {
                this.nameView.setText(listVideo.publisher.name);
            }
            if (this.timeView != null) {
                this.timeView.setText(TimeUtils.formatTimestamp(listVideo.postTime, false, true));
            }
            if (listVideo.publisher.canFollow) {
                if (this.followButton != null) {
                    this.followButton.setVisibility(View.VISIBLE);
                }
                // When the user already follows the publisher, a tap on the button opens the
                // author's page instead of following again.
                if (listVideo.publisher.isFollow) {
                    if (this.followButton != null) {
                        this.followButton.setFollowed(true);
                    }
                    if (this.followButton != null) {
                        this.followButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public final void onClick(View it) {
                                ArticleSource item = listVideo.publisher;
                                if (item != null) {
                                    VideoAuthorActivity.launch(RelatedVideoActivity.this, item.authorId);
                                }
                            }
                        });
                    }
                } else {
                    if (this.followButton != null) {
                        this.followButton.setFollowed(false);
                    }
                    if (this.followButton != null) {
                        // When the user does not follow the publisher yet, a tap follows it
                        // through FollowClickHandler.
                        this.followButton.setFollowListener(new FollowClickHandler(listVideo));
                    }
                }
            } else if (this.followButton != null) {
                this.followButton.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Unlike the fragment's version this searches the activity's content view, so it works once
     * setContentView has run; a lookup that finds no view stores null and is repeated on the next
     * call.
     */
    public View findCachedView(int viewId) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View view = (View) this.viewCache.get(viewId);
        if (view == null) {
            view = this.findViewById(viewId);
            this.viewCache.put(viewId, view);
        }

        return view;
    }

    public static final class Companion {
        /**
         * Takes the full video from an activity, so no new-task flag is added here.
         */
        public static final void start(Activity context, ListVideo video, @Nullable Bundle options) {
            Intent intent = new Intent(context, RelatedVideoActivity.class);
            intent.putExtra("video", video);
            context.startActivity(intent, options);
        }
    }

}
