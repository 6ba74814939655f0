/*
 * Drives a feed of video rows whose data lives in the presenter's list; the adapter registers
 * itself with the presenter when it is constructed. Scroll events check each visible child's
 * player view. During a scroll, the first video found less than half visible is released if it is
 * the one playing. On idle, or when a row attaches while autoplay is still enabled, the first
 * video more than half visible is started, subject to the non-Wi-Fi autoplay setting, and an
 * auto_play event is reported by row source. Binding the second-to-last item asks a hosting
 * BaseVideoListFragment to load more. View type -21 builds a comments-group row, and every other
 * type builds a video row.
 */
package com.fentedex.news.video.adapter;

import android.app.Activity;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fentedex.news.data.BaseData;
import com.fentedex.news.data.ListVideo;
import com.fentedex.news.video.contract.VideolistContract;
import com.fentedex.news.video.ui.BaseVideoListFragment;
import com.news.player.widget.BaseVideoView;
import com.transsnet.news.more.ngblog.R;

import java.util.Collections;
import java.util.List;

import app.context.AppContext;
import app.util.CachePrefs;
import app.identity.NewsUtils;
import app.device.DeviceUtils;
import app.media.PlayerController;
import app.media.VideoPlaybackManager;

public final class VideoListAdapter extends RecyclerView.Adapter {

    /**
     * Starts true and becomes false once the visibility check starts a video; after that,
     * attaching rows no longer triggers a start check.
     */
    public Boolean autoPlayEnabled;
    public final Fragment fragment;
    public final FragmentActivity activity;
    public RecyclerView recyclerView;
    /**
     * Kept between calls: it is refreshed only when the layout manager is a LinearLayoutManager,
     * and otherwise the previous count is reused.
     */
    public int visibleItemCount;

    public final VideolistContract.Presenter presenter;
    /**
     * Given to every holder this adapter creates; it stays 0 unless a caller sets it.
     */
    public int sourceId;
    private RecyclerView.OnScrollListener scrollListener;

    public VideoListAdapter(@NonNull Fragment mFragment, @NonNull FragmentActivity mActivity, @NonNull VideolistContract.Presenter presenter) {
        fragment = mFragment;
        activity = mActivity;
        this.presenter = presenter;
        this.presenter.bindAdapter(this);
        autoPlayEnabled = true;
    }

    @Override
    public int getItemCount() {
        // The count comes straight from the presenter's list, so any change to that list must be
        // paired with the matching notify call.
        return presenter.getDatalist().size();
    }

    @Override
    public int getItemViewType(int position) {
        // Each item must be a BaseData, and its getType value selects the holder in
        // onCreateViewHolder.
        return ((BaseData) presenter.getDatalist().get(position)).getType();
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView mRecyclerView) {
        super.onAttachedToRecyclerView(mRecyclerView);
        recyclerView = mRecyclerView;
        // A new listener is made on each attach, and onDetachedFromRecyclerView removes it so a
        // later attach does not add a second one.
        scrollListener = new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // Idle runs mode 1 to start a video, while every scroll step runs mode 0 to
                    // release one.
                    checkVisibleVideos(recyclerView, 1);
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                checkVisibleVideos(recyclerView, 0);
            }
        };
        recyclerView.addOnScrollListener(scrollListener);
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView mRecyclerView) {
        super.onDetachedFromRecyclerView(mRecyclerView);
        if (scrollListener != null) {
            mRecyclerView.removeOnScrollListener(scrollListener);
            scrollListener = null;
        }
    }

    /**
     * state 0 stops a video that is less than half visible, state 1 starts one that is more than half visible.
     */
    public final void checkVisibleVideos(RecyclerView recyclerView, int state) {
        final RecyclerView.LayoutManager layoutManager = recyclerView != null ? recyclerView.getLayoutManager() : null;
        if (layoutManager instanceof LinearLayoutManager) {
            visibleItemCount = ((LinearLayoutManager) layoutManager).getChildCount();
        }
        // The loop runs over attached child views by child index, not adapter positions.
        for (int i = 0; i < visibleItemCount; ++i) {
            Rect rect = new Rect();

            View view = recyclerView != null ? recyclerView.getChildAt(i) : null;
            if (view == null) {
                continue;
            }

            BaseVideoView videoView = view.findViewById(R.id.playView);

            if (videoView == null) {
                continue;
            }

            int height = videoView.getHeight();

            videoView.getLocalVisibleRect(rect);

            // Height of the part visible within the player's own bounds. For example, a 400 px
            // player with 150 px on screen gives 150, which is below 200, so mode 0 handles it.
            int visibleHeight = rect.height();
            switch (state) {
                case 0:
                    // Integer division rounds down: a 401 px player gives 200. At exactly half
                    // visible, neither mode acts and the loop moves on to the next child.
                    if (visibleHeight < height / 2) {
                        // Only a player not flagged stopped is released. The manager is released
                        // when videoTitle equals 202 and videoUrl matches currentVideoId, or
                        // otherwise when videoUrl matches currentUrl.
                        if (!videoView.stopped) {
                            Activity videoActivity = videoView.activity;
                            if (videoActivity != null) {
                                PlayerController controller = PlayerController.obtain(videoActivity.getApplication());
                                String sourceCode = videoView.videoTitle;
                                String videoId = videoView.videoUrl;
                                VideoPlaybackManager playbackManager = controller.playerHolder;
                                if (playbackManager != null) {
                                    if (TextUtils.equals("202", sourceCode) && TextUtils.equals(videoId, playbackManager.currentVideoId)) {
                                        playbackManager.release();
                                    } else if (TextUtils.equals(videoId, playbackManager.currentUrl)) {
                                        playbackManager.release();
                                    }
                                }
                            }
                        }
                        // The pass ends at the first under-half player whether or not anything was
                        // released, so later children are not examined.
                        return;
                    }
                    break;
                case 1:
                    // rect.bottom above 0 is also required, on top of more than half of the height
                    // being visible.
                    if (visibleHeight > height / 2 && rect.bottom > 0) {
                        boolean isWifi = DeviceUtils.isWifiConnected(AppContext.application);
                        // Non-Wi-Fi autoplay counts as on when the preference has never been
                        // saved.
                        boolean mobilePlayEnabled = CachePrefs.getNewsPrefs().getBoolean("autoplay_non_wifi", true);
                        if (mobilePlayEnabled || isWifi) {
                            // Cleared before starting, so from now on onViewAttachedToWindow
                            // returns early.
                            autoPlayEnabled = false;
                            boolean alreadyPlaying = false;
                            Activity videoActivity = videoView.activity;
                            if (videoActivity != null) {
                                VideoPlaybackManager playbackManager = PlayerController.obtain(videoActivity.getApplication()).playerHolder;
                                // Identity comparison: if this view is already the manager's
                                // current view, the event is skipped but startPlayback is still
                                // called.
                                if (playbackManager != null && videoView == playbackManager.currentView) {
                                    alreadyPlaying = true;
                                }
                            }
                            if (!alreadyPlaying) {
                                View child = recyclerView.getChildAt(i);
                                if (child != null) {
                                    RecyclerView.ViewHolder childViewHolder = recyclerView.getChildViewHolder(child);
                                    if (childViewHolder instanceof NewVideoHolder) {
                                        BaseViewHolder holder = (NewVideoHolder) childViewHolder;
                                        Integer holderSource = holder.viewType;
                                        // Sources 1, 2 and 3 pick the recommend, author and tab
                                        // list labels for the event; a null or any other source
                                        // reports nothing.
                                        if (holderSource != null && holderSource == 1) {
                                            ListVideo video = (ListVideo) holder.binding;
                                            NewsUtils.reportEvent(holder.tag, video != null ? video.id : null, "1", "auto_play",
                                                    "video_recommend_list");
                                        } else if (holderSource != null && holderSource == 2) {
                                            ListVideo video = (ListVideo) holder.binding;
                                            NewsUtils.reportEvent(holder.tag, video != null ? video.id : null, "1", "auto_play",
                                                    "video_author_list");
                                        } else if (holderSource != null && holderSource == 3) {
                                            ListVideo video = (ListVideo) holder.binding;
                                            NewsUtils.reportEvent(holder.tag, video != null ? video.id : null, "1", "auto_play",
                                                    "video_tab_list");
                                        }
                                    }
                                }
                            }
                            // Starts the first qualifying player and ends the pass, so at most one
                            // video is started per call.
                            videoView.startPlayback();
                            return;
                        }
                    }
                    break;
            }
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        BaseViewHolder baseViewHolder = (BaseViewHolder) holder;

        // Fires while binding the second-to-last position; with 20 items, for example, binding
        // position 18 calls loadMore, and rebinding that position calls it again.
        if (position == getItemCount() - 2) {
            if (fragment instanceof BaseVideoListFragment) {
                BaseVideoListFragment videoListFragment = (BaseVideoListFragment) fragment;
                videoListFragment.loadMore();
            }
        }

        // binding and tag are set before bind, which reads them.
        baseViewHolder.binding = baseViewHolder.getItem(position, presenter);
        baseViewHolder.tag = presenter.getChannelId();
        baseViewHolder.bind(position, presenter, Collections.emptyList());
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        BaseViewHolder vh;
        switch (viewType) {
            case -21:
                vh = new CommentsGroupViewHolder(sourceId, activity, fragment, LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_comments_group, parent, false));
                break;
            default:
                // recyclerView is still null here if no RecyclerView has been attached yet.
                vh = new NewVideoHolder(recyclerView, sourceId, activity, fragment, LayoutInflater.from(parent.getContext()).inflate(R.layout.item_video_feed_playview, parent, false));
                break;
        }
        return vh;
    }

    @Override
    public void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder holder) {
        BaseViewHolder baseViewHolder = (BaseViewHolder) holder;
        super.onViewAttachedToWindow(baseViewHolder);
        // Once a video has been started by the visibility check, newly attached rows do not start
        // playback; only scroll-idle checks do.
        if (!autoPlayEnabled) {
            return;
        }
        RecyclerView rv = recyclerView;
        if (rv != null) {
            checkVisibleVideos(rv, 1);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List payloads) {
        BaseViewHolder baseViewHolder = (BaseViewHolder) holder;
        // Empty payloads go to the super method, which calls the two-argument onBindViewHolder
        // above, including the load-more check. Non-empty payloads skip load-more and hand the
        // payloads to bind.
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads);
        } else {
            baseViewHolder.binding = baseViewHolder.getItem(position, presenter);
            baseViewHolder.tag = presenter.getChannelId();
            baseViewHolder.bind(position, presenter, payloads);
        }
    }
}
