/*
 * Shows a vertical list of short videos, taken either from a list passed in the launching Intent
 * or, when none is passed, by fetching one video by id and then appending a batch. The `videos`
 * list is what the adapter is built from, and `loadMoreVideos` appends to it and reports the
 * inserted range, with `loadingMore` keeping two fetches from overlapping. The adapter is created
 * only after the first items are in place, and lifecycle callbacks pause, resume and finally
 * release the current players. Share events from RxBus and comment-count callbacks update the
 * matching item, rebind its row with a payload and announce the change by local broadcast.
 */
package com.fentedex.news.lannetro.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.context.AppContext;
import net.jalvovia.ApiClient;
import app.util.RxBus;
import com.fentedex.common.data.BaseResponse;
import app.country.CountryManager;
import app.country.LocaleManager;
import app.dialog.CustomToast;
import app.identity.NewsUtils;
import listening.audio.AudioPlayer;
import app.audio.service.AudioPlayerConnector;
import com.fentedex.news.data.ListVideo;
import app.message.TagEvent;
import app.offline.select.AppUtils;
import com.fentedex.news.network.ApiService;
import u.a.b.a0.emptystate.LoadingState;
import app.ui.emptystate.RetryCallback;
import app.ui.emptystate.WithdrawErrorCallback;
import app.lannetro.detail.ui.LannetroVideoHolder;
import app.core.news.ui.state.core.AdapterHelper;
import app.core.news.ui.state.core.StateLayoutBuilder;
import com.fentedex.news.vskit.adapter.LannetroDetailsAdapter;
import com.fentedex.news.lannetro.fragment.CommnetListDialogFragment;
import app.player.VideoPlayer;
import com.transsnet.news.more.ngblog.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import com.google.android.exoplayer2.SimpleExoPlayer;

import io.reactivex.disposables.Disposable;
import io.reactivex.FlowableTransformer;
import io.reactivex.Observer;

public class LannetroDetailsActivity extends AppCompatActivity implements View.OnClickListener, CommnetListDialogFragment.CommentDialogListener {

    public RecyclerView videoList;
    /**
     * Null until initAdapter runs, so every notification below checks it first.
     */
    @Nullable
    public LannetroDetailsAdapter adapter;
    /**
     * Index from the Intent, 0 when absent; used for the first scroll and to decide whether to
     * prefetch.
     */
    public int startPosition;
    public AdapterHelper stateLayout;
    /**
     * Kept so a retry can cancel the previous detail request before starting a new one.
     */
    public Call<BaseResponse<ListVideo>> videoCall;
    /**
     * Only read on the path where no list was passed.
     */
    public String videoId;
    /**
     * RxBus share subscription, removed in onDestroy.
     */
    public Disposable disposable;
    public PopupWindow popupWindow;
    /**
     * The list handed to the adapter; each append here is followed by a matching
     * notifyItemRangeInserted.
     */
    public ArrayList<ListVideo> videos = new ArrayList<>();
    /**
     * True from subscription until the fetch ends, so at most one loadMoreVideos request runs at a
     * time.
     */
    public boolean loadingMore = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Applied before setContentView so the inflated layout uses the saved language.
        LocaleManager.getInstance().applyLanguage(this, CountryManager.getSavedLanguage());
        setContentView(R.layout.activity_lannetro_video);
        AppUtils.setTranslucentStatusBar(this, Color.TRANSPARENT, null);

        Intent intent = getIntent();
        ArrayList<ListVideo> listVideos = intent.getParcelableArrayListExtra("LIST_VIDEO");
        startPosition = getIntent().getIntExtra("START_POSITION",0);
        videoId = intent.getStringExtra("VIDEO_ID");
        videoList = findViewById(R.id.ry_video);
        videoList.setLayoutManager(new LinearLayoutManager(this));
        AppUtils.setViewTopInset(this, findViewById(R.id.statusbar));
        AppCompatImageView iv_back = findViewById(R.id.iv_back);
        iv_back.setOnClickListener(this);

        // LinearLayoutManager keeps this as a pending position and applies it on the first layout
        // once an adapter is set.
        videoList.scrollToPosition(startPosition);
        // launch() always puts a list, so a null list means the screen was opened by id and must
        // fetch it; the retry callback shows loading and fetches again.
        if (listVideos == null) {
            StateLayoutBuilder.StateViewBuilder builder = new StateLayoutBuilder.StateViewBuilder();
            builder.states.add(new LoadingState());
            builder.states.add(new RetryCallback(R.string.no_related_content));
            builder.states.add(new WithdrawErrorCallback());
            builder.defaultState = LoadingState.class;
            stateLayout = builder.build().attach(this,
                            holder -> {
                                stateLayout.container.showState(LoadingState.class);
                                loadVideo();
                            });
            // Without an id nothing can be fetched, so the error state shows at once.
            if (TextUtils.isEmpty(videoId)) {
                stateLayout.container.showState(WithdrawErrorCallback.class);
            } else {
                loadVideo();
            }
        } else {
            // With an empty list, a fetch starts through LannetroVideosObserver and the adapter is
            // built on the still-empty list.
            if (listVideos.isEmpty()) {
                if (!loadingMore) {
                    loadMoreVideos(false);
                }
                initAdapter();
            } else {
                videos.addAll(listVideos);
                // Prefetches when 3 or fewer items remain from the start; e.g. 10 items with start
                // 7 gives 3 and fetches, start 6 gives 4 and does not.
                if (listVideos.size() - startPosition <= 3) {
                    loadMoreVideos(false);
                }
                initAdapter();
            }
        }
        // Counts a share once per video and tells other screens about it
        disposable = RxBus.Holder.INSTANCE.observe(TagEvent.class)
                .compose(NewsUtils::applySchedulers)
                .subscribe(event -> {
                    for (ListVideo videoItem : videos) {
                        if (TextUtils.equals(videoItem.id, event.tag)) {
                            // isShare makes each video's share count rise only once, however many
                            // events arrive for it.
                            if (!videoItem.isShare) {
                                videoItem.shareNum += 1;
                                videoItem.isShare = true;
                                NewsUtils.reportEvent(videoItem.id, "1", "22", "lannetro_detail");
                                if (adapter != null) {
                                    // The "share" payload lets the adapter rebind just that part
                                    // of the row.
                                    adapter.notifyItemChanged(videos.indexOf(videoItem), "share");
                                }
                                Intent videoItemChangeIntent = new Intent();
                                videoItemChangeIntent.setAction("ACTION_LANNETRO_STATUS_SHARE");
                                videoItemChangeIntent.putExtra("key_article_id", videoItem.id);
                                LocalBroadcastManager.getInstance(AppContext.context).sendBroadcast(videoItemChangeIntent);
                            }
                            // Only the first video with a matching id is updated.
                            break;
                        }
                    }
                });
        // Pauses any audio playback when this screen opens.
        AudioPlayer player = AudioPlayerConnector.getInstance().audioPlayer;
        if (null != player) {
            player.pause();
        }
    }

    /**
     * Set in onPause so onResume acts only after a real pause, not on the first resume.
     */
    public boolean paused;

    @Override
    public void onPause() {
        super.onPause();
        paused = true;
        if (adapter != null) {
            LannetroVideoHolder holder = adapter.getCurrentHolder();
            if (holder != null) {
                holder.startTime = 0;
                if (holder.player.isPlaying()) {
                    // Marks that this pause stopped playback, so onResume restarts only a video
                    // that was playing.
                    holder.isPending = true;
                    holder.player.pause();
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (paused) {
            paused = false;
            if (adapter != null) {
                LannetroVideoHolder holder = adapter.getCurrentHolder();
                if (holder != null) {
                    holder.startTime = 0;
                    if (holder.isPending) {
                        holder.pauseIcon.setVisibility(View.GONE);
                        holder.player.resume();
                        holder.isPending = false;
                    }
                }
            }
        }
    }

    /**
     * Builds a fresh adapter over `videos` and passes loadMoreVideos as its callback for fetching
     * more.
     */
    public final void initAdapter() {
        adapter = new LannetroDetailsAdapter(videos, this, this::loadMoreVideos);
        videoList.setAdapter(adapter);
    }

    /**
     * Fetches one video by id; an earlier call still in flight is cancelled so only the latest
     * reply is used.
     */
    public final void loadVideo() {
        stateLayout.container.showState(LoadingState.class);
        if (videoCall != null) {
            videoCall.cancel();
        }
        videoCall = ApiClient.createApi(ApiService.class).getVideoDetail(videoId);
        videoCall.enqueue(new Callback<BaseResponse<ListVideo>>() {
            @Override
            public void onFailure(Call<BaseResponse<ListVideo>> call, Throwable t) {
                // A cancelled call or a closing screen must not touch the state layout.
                if (call.isCanceled() || isFinishing()) {
                    return;
                }

                stateLayout.container.showState(WithdrawErrorCallback.class);
            }

            @Override
            public void onResponse(Call<BaseResponse<ListVideo>> call, Response<BaseResponse<ListVideo>> response) {
                if (call.isCanceled() || isFinishing()) {
                    return;
                }
                // HTTP errors, a missing body and any bizCode other than 10000 all go to onFailure
                // with a null throwable, which only shows the error state.
                if (!response.isSuccessful() || null == response.body() || response.body().bizCode != 10000) {
                    onFailure(call, null);
                    return;
                }
                ListVideo body = response.body().data;
                // A reply without a playable URL shows the retry state rather than an empty
                // player.
                if (body == null || TextUtils.isEmpty(body.videoUrl)) {
                    stateLayout.container.showState(RetryCallback.class);
                } else {
                    // The fetched video becomes item 0; the adapter is built after the add, so it
                    // starts with at least one item, and the batch from loadMoreVideos arrives
                    // later as an insert.
                    videos.add(body);
                    loadMoreVideos(false);
                    initAdapter();
                    stateLayout.showContent();
                }

            }
        });
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Any finger lift on the screen dismisses the popup; the event is still dispatched as
        // usual.
        if (ev.getAction() == MotionEvent.ACTION_UP) {
            if (popupWindow != null) {
                popupWindow.dismiss();
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * showErrorToast is false for the automatic prefetches in this class, so only callers passing
     * true see a toast on failure or an empty batch.
     */
    public void loadMoreVideos(boolean showErrorToast) {
        if (loadingMore) {
            return;
        }
        ApiClient.createApi(com.fentedex.news.lannetro.net.ApiService.class).lannetroVideos()
                .compose(NewsUtils::applyIoMainSchedulers)
                .subscribe(new Observer<BaseResponse<List<ListVideo>>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Set when the subscription starts, so a second call made before the reply
                        // returns early.
                        loadingMore = true;
                    }

                    @Override
                    public void onNext(BaseResponse<List<ListVideo>> listListVideo) {
                        // Only a bizCode of 10000 with a non-empty batch is appended.
                        if (10000 == listListVideo.bizCode && !listListVideo.data.isEmpty()) {
                            // Size before the append is the insert start; e.g. 5 items plus 3 new
                            // gives notifyItemRangeInserted(5, 3).
                            int originIndex = videos.size();
                            List<ListVideo> newVideos = listListVideo.data;
                            videos.addAll(newVideos);
                            if(adapter != null) {
                                adapter.notifyItemRangeInserted(originIndex, newVideos.size());
                            }
                        } else if (showErrorToast) {
                            CustomToast.showNormalToast(AppContext.context,
                                    AppContext.context.getString(R.string.no_more_short_videos), Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (showErrorToast) {
                            CustomToast.showNormalToast(AppContext.context,
                                    AppContext.context.getResources()
                                            .getString(R.string.no_more_short_videos), Toast.LENGTH_LONG).show();
                        }
                        // Cleared on failure as well as on completion, so the next call can fetch
                        // again.
                        loadingMore = false;
                    }

                    @Override
                    public void onComplete() {
                        loadingMore = false;
                    }
                });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
        }
    }

    /**
     * Always passes a list, so this screen then skips the by-id fetch, and position becomes
     * startPosition.
     */
    public static void launch(Context context, ArrayList<ListVideo> videos, int position) {
        Intent intent = new Intent(context, LannetroDetailsActivity.class);
        intent.putParcelableArrayListExtra("LIST_VIDEO", videos);
        intent.putExtra("START_POSITION", position);
        context.startActivity(intent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // All player cleanup goes through the adapter, so nothing is released if it was never
        // built.
        if (adapter != null) {
            LannetroDetailsAdapter.NetStatusReceiver netStatusReceiver = adapter.netStatusReceiver;
            if (netStatusReceiver != null) {
                adapter.activity.unregisterReceiver(netStatusReceiver);
            }
            // The cache is a static field on VideoPlayer; it is released and the field cleared.
            com.google.android.exoplayer2.upstream.cache.SimpleCache cache = VideoPlayer.cache;
            if (cache != null) {
                cache.release();
                VideoPlayer.cache = null;
            }
            List<WeakReference<LannetroVideoHolder>> holders = adapter.holders;
            // Holders are weak references; collected ones are skipped and each reference is
            // cleared afterwards.
            for (WeakReference<LannetroVideoHolder> weakReference : holders) {
                LannetroVideoHolder holder = weakReference.get();
                if (holder != null) {
                    // Progress is reported before the player is released below.
                    holder.reportPlayProgress();
                    if (holder.shareAnimator != null) {
                        holder.shareAnimator.cancel();
                        holder.shareAnimator = null;
                    }
                    VideoPlayer player = holder.player;
                    SimpleExoPlayer exoPlayer = player.player;
                    if (exoPlayer != null) {
                        exoPlayer.release();
                    }
                    // Drops the released player and detaches the progress tracker from it.
                    player.player = null;
                    player.progressTracker.setPlayer(null, null);
                }
                weakReference.clear();
            }
        }

        if (popupWindow != null) {
            popupWindow.dismiss();
        }
        // Stops the share-event subscription started in onCreate.
        RxBus.removeObserver(disposable);
    }

    /**
     * Matches on topicId, while the broadcast carries the video id; only the first match is
     * updated and its row rebound with the "comment" payload.
     */
    @Override
    public void onCommentsUpdated(String articleId, int commentsCount) {
        for (ListVideo videoItem : videos) {
            if (TextUtils.equals(articleId, videoItem.topicId)) {
                videoItem.commentNum = commentsCount;
                Intent videoItemChangeIntent = new Intent();
                videoItemChangeIntent.setAction("ACTION_LANNETRO_STATUS_COMMENT");
                videoItemChangeIntent.putExtra("Lannetro_comment_count", commentsCount);
                videoItemChangeIntent.putExtra("key_article_id", videoItem.id);
                LocalBroadcastManager.getInstance(AppContext.context).sendBroadcast(videoItemChangeIntent);
                if (adapter != null) {
                    adapter.notifyItemChanged(videos.indexOf(videoItem), "comment");
                }
                break;
            }
        }
    }
}
