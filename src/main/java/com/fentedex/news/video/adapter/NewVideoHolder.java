/*
 * Binds one video item in a RecyclerView feed to a row with a publisher header, a follow button, a
 * title, an inline player with a blurred cover backdrop and a bar of share and comment actions. It
 * turns player callbacks and taps into analytics events and screen launches. The base holder
 * supplies binding, viewType, tag and activity; initView caches the child views once, and bind
 * fills them for each item or partial update, so the other methods read state left by those two.
 * The numeric viewType picks the list name sent with events: 1 recommend, 2 author, 3 tab. Player
 * events arrive through the two BaseVideoView listener interfaces, and two nested listeners handle
 * the external download link and the follow action.
 */
package com.fentedex.news.video.adapter;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityOptionsCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import kotlin.jvm.internal.Intrinsics;

import com.fentedex.common.data.FollowLabelData;
import com.fentedex.news.data.ArticleSource;
import com.fentedex.news.data.DBManager;
import com.fentedex.news.data.HistoryDao;
import com.fentedex.news.data.ListHistory;
import com.fentedex.news.data.ListVideo;
import com.fentedex.news.data.VideoSourceApp;
import com.fentedex.news.detailmore.ReportActivity;
import com.fentedex.news.follow.homepage.VideoAuthorActivity;
import com.fentedex.news.video.contract.VideolistContract;
import com.fentedex.news.video.ui.RelatedVideoActivity;
import com.fentedex.news.video.ui.RelatedVideoListFragment;
import com.fentedex.news.video.ui.VideoDetailActivity;
import com.fentedex.news.lannetro.fragment.CommnetListDialogFragment;
import com.fentedex.news.widget.BottomActionView;
import com.fentedex.news.widget.CircleImageView;
import com.fentedex.news.widget.FollowButton;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.news.player.widget.BaseVideoView;
import com.transsnet.news.more.ngblog.R;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.List;
import java.util.Locale;

import app.network.MediaTrackUtils;
import app.context.AppContext;
import app.identity.NewsUtils;
import app.report.Report;
import app.follow2.FollowManager;
import app.util.CachePrefs;
import app.util.ImageUtil;
import app.offline.select.AppUtils;
import app.util2.ThreadHelper;
import app.util2.TimeUtils;
import app.media.PlayerController;

/**
 * bind registers this holder as both control and event listener on the player, and as the click
 * listener for the row, avatar, author group and three share buttons, so onClick dispatches on the
 * view id.
 */
public final class NewVideoHolder extends BaseViewHolder<ListVideo> implements View.OnClickListener,
        BaseVideoView.ControlListener, BaseVideoView.PlaybackEventListener {

    /**
     * List that owns this row; scrollToPosition moves it so a given row lines up with its top when
     * playback starts or advances.
     */
    public final RecyclerView recyclerView;
    /**
     * Host fragment, non-null after construction; used to launch the detail and author screens for
     * result and to open the download link, and instanceof checks against RelatedVideoListFragment
     * single out row 0 of the related list.
     */
    public final Fragment fragment;

    /**
     * Header container; avatar, authorGroup, nameText, timeText and followButton are looked up
     * inside it, so they stay null when the layout has no such container.
     */
    public View nameLabelView;
    public CircleImageView avatar;
    public LinearLayout authorGroup;
    public TextView nameText;
    public TextView timeText;
    public FollowButton followButton;
    public TextView titleText;

    public CardView cardView;
    /**
     * Inline player; its tag holds the id of the video last fully bound, which the cover-blur
     * callback compares before painting.
     */
    public BaseVideoView playerView;
    public ImageView sourceIcon;
    public TextView downloadText;
    /**
     * Download button for videos from an external source app; bind gives it a
     * DownloadClickListener or clears its listener.
     */
    public View starTimesDownload;
    public AppCompatImageView previewPlayButton;
    public TextView previewDuration;
    public BottomActionView actionButtons;

    /**
     * Arguments are checked in the order recyclerView, activity, fragment, itemView; a null one
     * makes Kotlin's Intrinsics throw an exception naming that parameter, so a constructed holder
     * always has all four.
     */
    public NewVideoHolder(RecyclerView recyclerView, Integer viewType, FragmentActivity fragmentActivity, Fragment fragment, View view) {
        super(viewType, fragmentActivity, fragment, view);
        if (recyclerView == null) {
            Intrinsics.checkParameterIsNotNull(null, "recyclerView");
            throw null;
        } else if (fragmentActivity == null) {
            Intrinsics.checkParameterIsNotNull(null, "activity");
            throw null;
        } else if (fragment == null) {
            Intrinsics.checkParameterIsNotNull(null, "fragment");
            throw null;
        } else if (view != null) {
            this.recyclerView = recyclerView;
            this.fragment = fragment;
        } else {
            Intrinsics.checkParameterIsNotNull(null, "itemView");
            throw null;
        }
    }

    /**
     * Reports "show_wifi_hint" for the bound video under the current list name; with no binding
     * the event still goes out, with a null id.
     */
    @Override
    public void onPlayBlocked() {
        ListVideo listVideo = this.binding;
        NewsUtils.reportEvent(this.tag, listVideo != null ? listVideo.id : null, "1", "show_wifi_hint", getSourceName());
    }

    /**
     * Reports "continue_play" only for viewType 1, 2 or 3; any other viewType, null included,
     * sends nothing, unlike getSourceName, which falls back to the tab list name.
     */
    @Override
    public void onRetry() {
        Integer num = this.viewType;
        if (num != null && num.intValue() == 1) {
            ListVideo listVideo = this.binding;
            NewsUtils.reportEvent(this.tag, listVideo != null ? listVideo.id : null, "1", "continue_play", "video_recommend_list");
        } else if (num != null && num.intValue() == 2) {
            ListVideo listVideo = this.binding;
            NewsUtils.reportEvent(this.tag, listVideo != null ? listVideo.id : null, "1", "continue_play", "video_author_list");
        } else if (num != null && num.intValue() == 3) {
            ListVideo listVideo = this.binding;
            NewsUtils.reportEvent(this.tag, listVideo != null ? listVideo.id : null, "1", "continue_play", "video_tab_list");
        }
    }

    /**
     * Same viewType mapping as onRetry, with the "click_replay" action.
     */
    @Override
    public void onReplay() {
        Integer num = this.viewType;
        if (num != null && num.intValue() == 1) {
            ListVideo listVideo = this.binding;
            NewsUtils.reportEvent(this.tag, listVideo != null ? listVideo.id : null, "1", "click_replay", "video_recommend_list");
        } else if (num != null && num.intValue() == 2) {
            ListVideo listVideo = this.binding;
            NewsUtils.reportEvent(this.tag, listVideo != null ? listVideo.id : null, "1", "click_replay", "video_author_list");
        } else if (num != null && num.intValue() == 3) {
            ListVideo listVideo = this.binding;
            NewsUtils.reportEvent(this.tag, listVideo != null ? listVideo.id : null, "1", "click_replay", "video_tab_list");
        }
    }

    /**
     * Sets use_youtube_api on the bound video before reporting and before it is put into the
     * intent, so the video handed to the detail screen carries the flag.
     */
    @Override
    public void onOpenDetail() {
        ListVideo t = this.binding;
        if (t != null) {
            t.use_youtube_api = true;
        }
        ListVideo t2 = this.binding;
        NewsUtils.reportEvent(this.tag, t2 != null ? t2.id : null, "1", "use_youtube_api", getSourceName());
        // A missing player throws here, after the flag and event but before any launch.
        BaseVideoView baseVideoView = this.playerView;
        if (baseVideoView == null) {
            Intrinsics.throwNpe();
            throw null;
        }
        // The player view becomes a shared element named "player" for the transition into the
        // detail screen; the shared PlayerController is disabled before the launch, as the root
        // click also does before opening related videos.
        Bundle bundle = ActivityOptionsCompat.makeSceneTransitionAnimation(this.activity, baseVideoView, "player").toBundle();
        PlayerController.obtain(AppContext.AppContext).enabled = false;
        ListVideo t3 = this.binding;
        if (t3 != null) {
            Fragment hostFragment = this.fragment;
            if (hostFragment != null) {
                Context context = hostFragment.getContext();
                if (context != null) {
                    Intent intent = new Intent(context, VideoDetailActivity.class);
                    intent.putExtra("video", t3);
                    intent.putExtra("KEEP_PLAYING", true);
                    // Request code 1 with the host fragment as the starter sends the result back
                    // to that fragment; nothing launches if the binding, fragment or its context
                    // is null.
                    hostFragment.startActivityForResult(intent, 1, bundle);
                }
            }
        }
    }

    /**
     * Scrolls this row to the top of the list first, then reports "click_play" for viewTypes 1 to
     * 3.
     */
    @Override
    public void onPreviewPlay() {
        scrollToPosition(this.recyclerView, getAdapterPosition());
        Integer num = this.viewType;
        if (num != null && num.intValue() == 1) {
            ListVideo listVideo = this.binding;
            NewsUtils.reportEvent(this.tag, listVideo != null ? listVideo.id : null, "1", "click_play", "video_recommend_list");
        } else if (num != null && num.intValue() == 2) {
            ListVideo listVideo = this.binding;
            NewsUtils.reportEvent(this.tag, listVideo != null ? listVideo.id : null, "1", "click_play", "video_author_list");
        } else if (num != null && num.intValue() == 3) {
            ListVideo listVideo = this.binding;
            NewsUtils.reportEvent(this.tag, listVideo != null ? listVideo.id : null, "1", "click_play", "video_tab_list");
        }
    }

    /**
     * Reports action "10" for the given id; used by the root click and by the action-bar
     * interceptor before opening related videos, with the same viewType rule as onRetry.
     */
    public final void reportClick(String id) {
        Integer num = this.viewType;
        if (num != null && num.intValue() == 1) {
            NewsUtils.reportEvent(this.tag, id, "1", "10", "video_recommend_list");
        } else if (num != null && num.intValue() == 2) {
            NewsUtils.reportEvent(this.tag, id, "1", "10", "video_author_list");
        } else if (num != null && num.intValue() == 3) {
            NewsUtils.reportEvent(this.tag, id, "1", "10", "video_tab_list");
        }
    }

    /**
     * Reports "video_fullplay" with the given time and "1", then may advance the list. Advancing
     * needs either the autoplay_non_wifi preference, which reads as true when unset, or a Wi-Fi
     * connection; with the preference off on mobile data the list stays put.
     */
    @Override
    public void onSeekTo(long time) {
        ListVideo listVideo = this.binding;
        NewsUtils.reportEvent(this.tag, listVideo != null ? listVideo.id : null, "1", "video_fullplay", getSourceName(), time, "1");
        boolean wifiConnected = MediaTrackUtils.isWifiConnected(AppContext.AppContext);
        if (CachePrefs.getNewsPrefs().getBoolean("autoplay_non_wifi", true) || wifiConnected) {
            ListVideo listVideo2 = this.binding;
            if (listVideo2 != null) {
                ArticleSource articleSource = listVideo2.publisher;
                // Only move on to the next item when the video is not from an external source app
                if (articleSource != null && AppUtils.getVideoSourceApp(articleSource) == null) {
                    // In the related list, row 0 advances straight to row 2, skipping row 1; any
                    // other row moves down one, so a row at adapter position 4 scrolls to 5.
                    if (this.fragment instanceof RelatedVideoListFragment && getAdapterPosition() == 0) {
                        scrollToPosition(this.recyclerView, getAdapterPosition() + 2);
                    } else {
                        scrollToPosition(this.recyclerView, getAdapterPosition() + 1);
                    }
                }
            }
        }
    }

    /**
     * Maps viewType 1 to "video_recommend_list" and 2 to "video_author_list"; every other value,
     * null included, gives "video_tab_list".
     */
    public final String getSourceName() {
        Integer num = this.viewType;
        return (num != null && num.intValue() == 1) ? "video_recommend_list" : (num != null && num.intValue() == 2) ? "video_author_list" : "video_tab_list";
    }

    /**
     * Reports "start_play", then writes a watch-history row off the main thread. The binding is
     * captured in a final local before posting, so a row rebound before the task runs still stores
     * the video this callback was about.
     */
    @Override
    public void onCompletion() {
        final ListVideo listVideo = this.binding;
        NewsUtils.reportEvent(this.tag, listVideo != null ? listVideo.id : null, "1", "start_play", getSourceName());
        ThreadHelper.postBackground(new Runnable() {
            @Override
            public final void run() {
                HistoryDao historyDao = DBManager.getInstance(AppContext.AppContext).historyDao();
                ListHistory listHistory = new ListHistory();
                // The row gets type 1, the video id as history id (null with no binding) and the
                // wall-clock time at which the background task runs.
                listHistory.setType(1);
                ListVideo video = listVideo;
                listHistory.setHistoryId(video != null ? video.id : null);
                listHistory.setReadTime(System.currentTimeMillis());
                listHistory.setVideo(video);
                historyDao.insert(listHistory);
            }
        });
    }

    @Override
    public void onClick(View view) {
        // A null view throws at once, before any id is read.
        if (view == null) {
            Intrinsics.throwNpe();
            throw null;
        }
        switch (view.getId()) {
            case R.id.iv_logo:
            // Opens the publisher page unless viewType is 2; only viewTypes 1 and 3 send
            // "open_author". The page launches for result through the host fragment with the
            // publisher's authorId, or null when the video has no publisher.
            case R.id.view_group_author: {
                Integer num = this.viewType;
                if (num == null || num.intValue() != 2) {
                    ListVideo listVideo = this.binding;
                    if (listVideo != null) {
                        Integer num2 = this.viewType;
                        if (num2 != null && num2.intValue() == 1) {
                            ListVideo video = this.binding;
                            NewsUtils.reportEvent(this.tag, video != null ? video.id : null, "1", "open_author", "video_recommend_list");
                        } else if (num2 != null && num2.intValue() == 3) {
                            ListVideo video = this.binding;
                            NewsUtils.reportEvent(this.tag, video != null ? video.id : null, "1", "open_author", "video_tab_list");
                        }
                        ArticleSource articleSource = listVideo.publisher;
                        VideoAuthorActivity.launchForResult(this.fragment, listVideo, articleSource != null ? articleSource.authorId : null);
                    }
                }
                break;
            }
            // Opens ReportActivity for the bound video with this holder's tag; a null binding
            // throws.
            case R.id.not_interest: {
                ListVideo video = this.binding;
                if (video == null) {
                    Intrinsics.throwNpe();
                    throw null;
                }
                ReportActivity.start(this.activity, video, this.tag, null, false);
                break;
            }
            // Tapping row 0 of the related list does nothing. Other rows report action 10, disable
            // the shared player controller and open RelatedVideoActivity for the bound video.
            case R.id.root: {
                if (this.fragment instanceof RelatedVideoListFragment && getAdapterPosition() == 0) {
                    return;
                }
                // The returned position is discarded and has no effect on what follows.
                getAdapterPosition();
                ListVideo video = this.binding;
                if (video == null) {
                    Intrinsics.throwNpe();
                    throw null;
                }
                String id = video.id;
                Intrinsics.checkExpressionValueIsNotNull(id, "mData!!.id");
                reportClick(id);
                PlayerController.obtain(AppContext.AppContext).enabled = false;
                RelatedVideoActivity.Companion.start(this.activity, this.binding, null);
                break;
            }
            // Each share target reports action "22" under the current list name first; this one
            // opens the share dialog, while the next three share straight to the app with the
            // given package name.
            case R.id.share_container: {
                ListVideo video = this.binding;
                NewsUtils.reportEvent(this.tag, video != null ? video.id : null, "1", "22", getSourceName());
                AppUtils.showShareDialogCircle(this.activity.getSupportFragmentManager(), this.binding);
                break;
            }
            case R.id.share_fb: {
                ListVideo video = this.binding;
                NewsUtils.reportEvent(this.tag, video != null ? video.id : null, "1", "22", getSourceName());
                AppUtils.shareCircle(this.activity, this.binding, "com.facebook.katana");
                break;
            }
            case R.id.share_twitter: {
                ListVideo video = this.binding;
                NewsUtils.reportEvent(this.tag, video != null ? video.id : null, "1", "22", getSourceName());
                AppUtils.shareCircle(this.activity, this.binding, "com.twitter.android");
                break;
            }
            case R.id.share_whatsapp: {
                ListVideo video = this.binding;
                NewsUtils.reportEvent(this.tag, video != null ? video.id : null, "1", "22", getSourceName());
                AppUtils.shareCircle(this.activity, this.binding, "com.whatsapp");
                break;
            }
            default:
                break;
        }
    }

    /**
     * Reports "first_frame" with the time the player passes and an empty extra field.
     */
    @Override
    public void onPositionChanged(long time) {
        ListVideo video = this.binding;
        NewsUtils.reportEvent(this.tag, video != null ? video.id : null, "1", "first_frame", getSourceName(), time, "");
    }

    /**
     * Sends the played fraction as a two-decimal string, and Locale.US keeps the separator a dot
     * on devices whose locale uses a comma. Example: progress 45000 of duration 60000 gives 0.75,
     * sent as "0.75" next to the raw progress.
     */
    @Override
    public void onProgressUpdate(long progress, long duration) {
        String format = new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US)).format(progress * 1.0f / duration);
        ListVideo video = this.binding;
        NewsUtils.reportEvent(this.tag, video != null ? video.id : null, "1", "video_progress", getSourceName(), progress, format);
    }

    /**
     * Brings the row at position to the top of the list. The layout positions of the first and
     * last attached children bound what is on screen: a target above the first is reached with
     * smoothScrollToPosition, a target within the range is scrolled by its child's top offset so
     * it lands flush at the top, and a target past the last is left alone. Example: children at 4
     * to 7 and position 6 give child index 2, scrolled by its top.
     */
    public final void scrollToPosition(RecyclerView recyclerView, int position) {
        int firstPosition = recyclerView.getChildLayoutPosition(recyclerView.getChildAt(0));
        int lastPosition = recyclerView.getChildLayoutPosition(recyclerView.getChildAt(recyclerView.getChildCount() - 1));
        if (position < firstPosition) {
            recyclerView.smoothScrollToPosition(position);
        } else if (position <= lastPosition) {
            // The child index is the distance from the first visible position; the range check
            // keeps it inside the attached children before getChildAt is read.
            int movePosition = position - firstPosition;
            if (movePosition >= 0 && movePosition < recyclerView.getChildCount()) {
                View view = recyclerView.getChildAt(movePosition);
                kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(view, "mRecyclerView.getChildAt(movePosition)");
                recyclerView.smoothScrollBy(0, view.getTop());
            }
        }
    }

    /**
     * Caches the child views once per holder; header views are searched only inside ll_name_label.
     * It sets the starting state: player visible, preview play button and duration hidden, which
     * bind never changes again.
     */
    @Override
    public void initView(View view) {
        if (view == null) {
            Intrinsics.checkParameterIsNotNull(null, "itemView");
            throw null;
        }
        this.nameLabelView = view.findViewById(R.id.ll_name_label);
        this.avatar = this.nameLabelView != null ? (CircleImageView) this.nameLabelView.findViewById(R.id.iv_logo) : null;
        this.authorGroup = this.nameLabelView != null ? (LinearLayout) this.nameLabelView.findViewById(R.id.view_group_author) : null;
        this.nameText = this.nameLabelView != null ? (TextView) this.nameLabelView.findViewById(R.id.tv_name) : null;
        this.timeText = this.nameLabelView != null ? (TextView) this.nameLabelView.findViewById(R.id.tv_time) : null;
        this.followButton = this.nameLabelView != null ? (FollowButton) this.nameLabelView.findViewById(R.id.fb_follow) : null;
        this.titleText = (TextView) view.findViewById(com.transsnet.news.more.ngblog.R.id.title);
        this.cardView = (CardView) view.findViewById(R.id.card);
        this.playerView = (BaseVideoView) view.findViewById(R.id.playView);
        this.sourceIcon = (ImageView) view.findViewById(R.id.iv_video_source);
        this.downloadText = (TextView) view.findViewById(R.id.tv_video_download_text);
        this.starTimesDownload = view.findViewById(R.id.star_times_download);
        this.previewPlayButton = (AppCompatImageView) view.findViewById(R.id.preview_play);
        this.previewDuration = (TextView) view.findViewById(R.id.preview_duration);
        this.actionButtons = (BottomActionView) view.findViewById(R.id.action_buttons);
        FrameLayout playerView = this.playerView;
        if (playerView != null) {
            playerView.setVisibility(View.VISIBLE);
        }
        ImageView imageView = this.previewPlayButton;
        if (imageView != null) {
            imageView.setVisibility(View.GONE);
        }
        TextView durationView = this.previewDuration;
        if (durationView != null) {
            durationView.setVisibility(View.GONE);
        }
    }

    /**
     * Full binds and partial updates share this entry. With a non-empty payloads list only its
     * first element is read, and the method returns after handling it, leaving the rest of the row
     * as it was: "follow" reruns updateFollow, "play" starts the shared controller on this player,
     * any other string goes to the action bar's refresh, and a non-string payload does nothing.
     */
    @Override
    public void bind(int position, VideolistContract.Presenter presenter, List<? extends Object> payloads) {
        if (presenter == null) {
            Intrinsics.checkParameterIsNotNull(null, "presenter");
            throw null;
        }
        if (payloads == null) {
            Intrinsics.checkParameterIsNotNull(null, "payloads");
            throw null;
        }
        // URL for the thumbnail request, assigned later from fuzzyImgUrls; on the "play" path it
        // has not been assigned yet and is passed when videoUrl is null.
        String thumbnailUrl = "";
        if (!payloads.isEmpty()) {
            Object payload = payloads.get(0);
            if (Intrinsics.areEqual(payload, "follow")) {
                ListVideo listVideo = this.binding;
                if (listVideo != null) {
                    updateFollow(listVideo);
                }
            } else if (Intrinsics.areEqual(payload, "play")) {
                ListVideo listVideo = this.binding;
                if (listVideo != null) {
                    PlayerController playerController = PlayerController.obtain(AppContext.AppContext);
                    String showStyle = listVideo.showStyle;
                    String videoUrl = listVideo.videoUrl;
                    playerController.play(showStyle, videoUrl != null ? videoUrl : thumbnailUrl, this.playerView);
                }
            } else if (payload instanceof String) {
                BottomActionView bottomActionView = this.actionButtons;
                if (bottomActionView != null) {
                    bottomActionView.refresh((String) payload, this.binding);
                }
            }
            return;
        }
        // Clears what a recycled row may still show from its previous video, namely the blurred
        // background and bitmap on the preview, then hides the cover and shows the controls.
        BaseVideoView videoView = this.playerView;
        if (videoView != null) {
            ImageView preview = videoView.getPreview();
            if (preview != null) {
                preview.setBackground(null);
            }
        }
        BaseVideoView videoView1 = this.playerView;
        if (videoView1 != null) {
            ImageView preview = videoView1.getPreview();
            if (preview != null) {
                preview.setImageBitmap(null);
            }
        }
        BaseVideoView videoView2 = this.playerView;
        if (videoView2 != null) {
            videoView2.setCoverVisibility(View.GONE);
        }
        BaseVideoView videoView3 = this.playerView;
        if (videoView3 != null) {
            videoView3.setControlVisibility(View.VISIBLE);
        }
        // With no bound video the row stays cleared and nothing else is set, listeners included.
        final ListVideo listVideo = this.binding;
        if (listVideo == null) {
            return;
        }
        String id = listVideo.id;
        Intrinsics.checkExpressionValueIsNotNull(id, "it.id");
        // Exposure event "01", sent only for viewTypes 1 to 3.
        Integer num = this.viewType;
        if (num != null && num.intValue() == 1) {
            NewsUtils.reportEvent(this.tag, id, "1", "01", "video_recommend_list");
        } else if (num != null && num.intValue() == 2) {
            NewsUtils.reportEvent(this.tag, id, "1", "01", "video_author_list");
        } else if (num != null && num.intValue() == 3) {
            NewsUtils.reportEvent(this.tag, id, "1", "01", "video_tab_list");
        }
        // Row 0 of the related list hides the publisher header; other rows show it only when the
        // video has a publisher.
        if (this.fragment instanceof RelatedVideoListFragment && position == 0) {
            View labelView = this.nameLabelView;
            if (labelView != null) {
                labelView.setVisibility(View.GONE);
            }
        } else {
            ArticleSource articleSource = listVideo.publisher;
            if (articleSource != null) {
                CircleImageView circleImageView = this.avatar;
                if (circleImageView != null) {
                    circleImageView.setVip(articleSource.isVip, articleSource.role);
                }
                // Prefers authorLogo and falls back to logo when it is null or empty; ic_default
                // serves as both placeholder and error image.
                String logo = TextUtils.isEmpty(listVideo.publisher.authorLogo) ? listVideo.publisher.logo
                        : listVideo.publisher.authorLogo;
                ImageView avatarView = this.avatar;
                ImageUtil.loadImage(avatarView != null ? avatarView.getContext() : null, logo, this.avatar,
                        R.drawable.ic_default, R.drawable.ic_default);
                TextView nameView = this.nameText;
                if (nameView != null) {
                    nameView.setText(listVideo.publisher.name);
                }
                View labelView = this.nameLabelView;
                if (labelView != null) {
                    labelView.setVisibility(View.VISIBLE);
                }
            } else {
                View labelView = this.nameLabelView;
                if (labelView != null) {
                    labelView.setVisibility(View.GONE);
                }
            }
        }
        updateFollow(listVideo);
        TextView timeView = this.timeText;
        if (timeView != null) {
            timeView.setText(TimeUtils.formatTimestamp(listVideo.postTime, false, true));
        }
        TextView titleView = this.titleText;
        if (titleView != null) {
            titleView.setText(listVideo.title);
        }
        TextView titleView2 = this.titleText;
        if (titleView2 != null) {
            // A null or empty title collapses the title view.
            titleView2.setVisibility(!TextUtils.isEmpty(listVideo.title) ? View.VISIBLE : View.GONE);
        }
        BottomActionView bottomActionView = this.actionButtons;
        if (bottomActionView != null) {
            bottomActionView.bind(listVideo, getSourceName(), this.activity, this.tag);
        }
        // The interceptor always returns false. For row 0 of the related list it opens the comment
        // list dialog, passing true when commentNum is 0, and pauses the shared player; other rows
        // take the same path as a root click and open related videos.
        BottomActionView bottomActionView2 = this.actionButtons;
        if (bottomActionView2 != null) {
            bottomActionView2.clickInterceptor = new BottomActionView.ClickInterceptor() {
                @Override
                public boolean isIntercepted() {
                    NewVideoHolder newVideoHolder = NewVideoHolder.this;
                    if (newVideoHolder.fragment instanceof RelatedVideoListFragment && newVideoHolder.getAdapterPosition() == 0) {
                        ListVideo video = newVideoHolder.binding;
                        if (video != null) {
                            CommnetListDialogFragment.newInstance(video, video.commentNum == 0, "TAG_VIDEO")
                                    .show(newVideoHolder.activity.getSupportFragmentManager(), "");
                            PlayerController.obtain(AppContext.AppContext).pause();
                        }
                    } else {
                        // The returned position is discarded.
                        newVideoHolder.getAdapterPosition();
                        ListVideo video = newVideoHolder.binding;
                        if (video == null) {
                            Intrinsics.throwNpe();
                            throw null;
                        }
                        String id = video.id;
                        Intrinsics.checkExpressionValueIsNotNull(id, "mData!!.id");
                        newVideoHolder.reportClick(id);
                        PlayerController.obtain(AppContext.AppContext).enabled = false;
                        RelatedVideoActivity.Companion.start(newVideoHolder.activity, newVideoHolder.binding, null);
                    }
                    return false;
                }
            };
        }
        // Listeners are set again on each full bind; a click lands in onClick, which reads the
        // binding current at click time rather than at bind time.
        View shareFb = this.itemView.findViewById(R.id.share_fb);
        if (shareFb != null) {
            shareFb.setOnClickListener(this);
        }
        View shareWhatsapp = this.itemView.findViewById(R.id.share_whatsapp);
        if (shareWhatsapp != null) {
            shareWhatsapp.setOnClickListener(this);
        }
        View shareTwitter = this.itemView.findViewById(R.id.share_twitter);
        if (shareTwitter != null) {
            shareTwitter.setOnClickListener(this);
        }
        this.itemView.setOnClickListener(this);
        CircleImageView circleImageView = this.avatar;
        if (circleImageView != null) {
            circleImageView.setOnClickListener(this);
        }
        LinearLayout linearLayout = this.authorGroup;
        if (linearLayout != null) {
            linearLayout.setOnClickListener(this);
        }
        // The external source app is looked up from the publisher. When one is found, its logo and
        // a download prompt naming it are shown and the download button opens its link; when none
        // is found the button's listener is cleared, so a recycled row keeps none from its
        // previous video.
        BaseVideoView videoView4 = this.playerView;
        if (videoView4 != null) {
            ArticleSource articleSource = listVideo.publisher;
            VideoSourceApp videoSourceApp;
            if (articleSource != null) {
                videoSourceApp = AppUtils.getVideoSourceApp(articleSource);
            } else {
                videoSourceApp = null;
            }
            if (videoSourceApp != null) {
                ImageView iconView = this.sourceIcon;
                ImageUtil.loadImageWithThumbnail(iconView != null ? iconView.getContext() : null,
                        videoSourceApp.getLogoUrl(), null, this.sourceIcon);
                TextView downloadView = this.downloadText;
                if (downloadView != null) {
                    Context context = downloadView.getContext();
                    String text;
                    if (context != null) {
                        text = context.getString(R.string.download_startimes_app_for_related_videos,
                                videoSourceApp.getAppName());
                    } else {
                        text = null;
                    }
                    downloadView.setText(text);
                }
                View downloadButton = this.starTimesDownload;
                if (downloadButton != null) {
                    downloadButton.setOnClickListener(new DownloadClickListener(videoSourceApp, listVideo, this, position));
                }
            } else {
                View downloadButton = this.starTimesDownload;
                if (downloadButton != null) {
                    downloadButton.setOnClickListener(null);
                }
            }
            // setStarTimes receives true exactly when a source app was found.
            videoView4.setStarTimes(videoSourceApp != null);
            videoView4.setListener(this);
            videoView4.setEventListener(this);
            // The player's videoTitle field receives showStyle, matching the first argument the
            // "play" payload passes to PlayerController.play.
            String videoUrl = listVideo.videoUrl;
            String showStyle = listVideo.showStyle;
            videoView4.videoUrl = videoUrl;
            videoView4.videoTitle = showStyle;
            videoView4.setActivity(this.activity);
            videoView4.setPreviewDuration(listVideo.duration);
        }
        // Placeholder and error share bg_video_load; RESOURCE disk caching stores the decoded,
        // transformed image rather than the original download.
        RequestOptions requestOptions = new RequestOptions()
                .placeholder(R.drawable.bg_video_load)
                .error(R.drawable.bg_video_load)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE);
        BaseVideoView videoView5 = this.playerView;
        if (videoView5 == null) {
            Intrinsics.throwNpe();
            throw null;
        }
        // The tag lets the async blur callback check the view still shows this video
        videoView5.setTag(listVideo.id);
        // Only the first fuzzy URL is used; with none, thumbnailUrl keeps its initial value.
        List<String> fuzzyImgUrls = listVideo.fuzzyImgUrls;
        if (fuzzyImgUrls != null && fuzzyImgUrls.size() != 0) {
            thumbnailUrl = listVideo.fuzzyImgUrls.get(0);
        }
        BaseVideoView videoView6 = this.playerView;
        if (videoView6 == null) {
            Intrinsics.throwNpe();
            throw null;
        }
        ImageView preview = videoView6.getPreview();
        if (preview == null) {
            Intrinsics.throwNpe();
            throw null;
        }
        // The full cover is the first coverUrls entry; the fuzzy image loads alongside it as a
        // Glide thumbnail request, shown until the full cover arrives.
        RequestBuilder<Drawable> requestBuilder = Glide.with(preview.getContext()).load(listVideo.coverUrls.get(0));
        BaseVideoView videoView7 = this.playerView;
        if (videoView7 == null) {
            Intrinsics.throwNpe();
            throw null;
        }
        ImageView preview1 = videoView7.getPreview();
        if (preview1 == null) {
            Intrinsics.throwNpe();
            throw null;
        }
        RequestBuilder<Drawable> requestBuilder1 = requestBuilder.thumbnail(Glide.with(preview1.getContext()).load(thumbnailUrl))
                .apply(requestOptions).listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target,
                            DataSource dataSource, boolean isFirstResource) {
                        // The tag is compared with the id of the video this load was started for. A blur that
                        // finishes after the row was rebound is thrown away instead of painted
                        // over the new video.
                        if (resource != null) {
                            // The ready drawable becomes a bitmap, is blurred by
                            // AppUtils.blurBitmap and, when the tag still matches, is set as the
                            // preview's background behind the cover image itself.
                            Bitmap bitmap = ImageUtil.drawableToBitmap(resource);
                            try {
                                Bitmap blurred = AppUtils.blurBitmap(bitmap, 5, false);
                                FrameLayout frameLayout = NewVideoHolder.this.playerView;
                                if (frameLayout == null) {
                                    Intrinsics.throwNpe();
                                    throw null;
                                }
                                Object viewTag = frameLayout.getTag();
                                if (viewTag == null) {
                                    Intrinsics.throwNpe();
                                    throw null;
                                }
                                ListVideo video = listVideo;
                                if (viewTag.equals(video != null ? video.id : null)) {
                                    BaseVideoView videoView = NewVideoHolder.this.playerView;
                                    if (videoView != null) {
                                        ImageView previewView = videoView.getPreview();
                                        if (previewView != null) {
                                            previewView.setBackground(new BitmapDrawable(blurred));
                                        }
                                    }
                                }
                                // Returning false lets Glide still put the image into the preview;
                                // the blur only adds a background.
                                return false;
                            } catch (ArrayIndexOutOfBoundsException e) {
                                return false;
                            }
                        }
                        return false;
                    }

                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target,
                            boolean isFirstResource) {
                        // Returning false leaves failure handling to Glide, which shows the error
                        // drawable in the preview.
                        return false;
                    }
                });
        BaseVideoView videoView8 = this.playerView;
        if (videoView8 == null) {
            Intrinsics.throwNpe();
            throw null;
        }
        // The preview image is the target, and the load starts here.
        requestBuilder1.into(videoView8.getPreview());
    }

    /**
     * Shows and wires the follow button from the publisher's state; a video without a publisher
     * leaves the button as it was. The button is hidden when the publisher cannot be followed or
     * the host activity is VideoAuthorActivity. A followed publisher's button opens the author
     * page, and an unfollowed one gets a FollowClickListener. The "follow" payload in bind reruns
     * this method alone.
     */
    public final void updateFollow(final ListVideo listVideo) {
        ArticleSource articleSource = listVideo.publisher;
        if (articleSource == null) {
            return;
        }
        if (!articleSource.canFollow || (this.activity instanceof VideoAuthorActivity)) {
            FrameLayout frameLayout = this.followButton;
            if (frameLayout != null) {
                frameLayout.setVisibility(View.GONE);
            } else {
                Intrinsics.throwNpe();
                throw null;
            }
        } else {
            FrameLayout frameLayout2 = this.followButton;
            if (frameLayout2 != null) {
                frameLayout2.setVisibility(View.VISIBLE);
            }
            boolean followed = listVideo.publisher.isFollow;
            if (followed) {
                FollowButton followButton = this.followButton;
                if (followButton != null) {
                    followButton.setFollowed(true);
                }
                FrameLayout frameLayout3 = this.followButton;
                if (frameLayout3 != null) {
                    frameLayout3.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public final void onClick(View view) {
                            ArticleSource publisher = listVideo.publisher;
                            if (publisher != null) {
                                VideoAuthorActivity.launch(NewVideoHolder.this.activity, publisher.authorId);
                            }
                        }
                    });
                }
            } else if (!followed) {
                FollowButton followButton2 = this.followButton;
                if (followButton2 != null) {
                    followButton2.setFollowed(false);
                }
                FollowButton followButton3 = this.followButton;
                if (followButton3 != null) {
                    followButton3.setFollowListener(new FollowClickListener(listVideo));
                }
            }
        }
    }

    /**
     * Delegates to the interface's default method.
     */
    @Override
    public void onVideoSizeChanged(int width, int height) {
        BaseVideoView.PlaybackEventListener.super.onVideoSizeChanged(width, height);
    }

    /**
     * Delegates to the interface's default method.
     */
    @Override
    public void onControllerVisible() {
        BaseVideoView.ControlListener.super.onControllerVisible();
    }

    /**
     * Opens the source app's download URL with ACTION_VIEW through the host fragment; it holds
     * only the app and the holder.
     */
    public static final class DownloadClickListener implements View.OnClickListener {
        public final VideoSourceApp app;
        public final NewVideoHolder holder;

        @Override
        public final void onClick(View v) {
            Uri uri = Uri.parse(this.app.getDownloadUrl());
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            try {
                this.holder.fragment.startActivity(intent);
            } catch (ActivityNotFoundException unused) {
                // No installed app can open the download link
            }
        }

        public DownloadClickListener(VideoSourceApp videoSourceApp, ListVideo listVideo, NewVideoHolder newVideoHolder, int position) {
            this.app = videoSourceApp;
            this.holder = newVideoHolder;
        }
    }

    /**
     * Follows the publisher of the stored video when the follow button is tapped; updateFollow
     * installs it only after finding a publisher. It fills FollowLabelData with displayName equal
     * to name and follows with a null callback, then reports a "follow" event with the author id
     * as itemId, sourceType "1" and refer "video_recommend_list".
     */
    public static final class FollowClickListener implements FollowButton.FollowListener {
        public final ListVideo video;

        @Override
        public final void onFollowClick(FollowButton it) {
            FollowLabelData followLabelData = new FollowLabelData();
            ArticleSource articleSource = this.video.publisher;
            followLabelData.id = articleSource.authorId;
            followLabelData.name = articleSource.name;
            followLabelData.displayName = followLabelData.name;
            followLabelData.logo = articleSource.authorLogo;
            followLabelData.followType = articleSource.type;
            FollowManager.getInstance().follow(followLabelData, null);
            Report.Builder builder = new Report.Builder();
            builder.itemId = followLabelData.id;
            builder.sourceType = "1";
            builder.action = "follow";
            builder.refer = "video_recommend_list";
            NewsUtils.reportNewsEvent(builder.build());
        }

        public FollowClickListener(ListVideo listVideo) {
            this.video = listVideo;
        }
    }
}
