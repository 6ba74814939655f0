/*
 * Shows one playlist, keyed by the LIST_ID argument, as a bottom dialog with a RecyclerView inside
 * a SmartRefreshLayout, starting from the list PlaylistCache holds for that id. The fragment field
 * audioList and the adapter's list are the same object, so every fetch callback edits that list in
 * place and then notifies the adapter. Pull-to-refresh asks ApiService.authorAudios for the page
 * before the first item and inserts it at the head, load-more asks for the page after the last
 * item and appends it, and reloadFromArticle rebuilds the whole list around the player's current
 * article. The calls must run in order: onAttach creates the disposables, onCreateDialog builds
 * views, fills audioList and then calls scrollToPlayingAudio, which hooks the player listeners
 * that keep the playing row highlighted. onDetach unhooks the player event listener and disposes
 * every request still in flight.
 */
package com.fentedex.news.listening.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import kotlin.Lazy;
import kotlin.jvm.functions.Function0;

import com.fentedex.common.data.BaseResponse;
import com.fentedex.common.widget.decoration.Decoration;
import com.fentedex.news.data.AudioVO;
import com.fentedex.news.data.AuthorAudio;
import com.fentedex.news.data.ListArticle;
import com.fentedex.news.football.widget.NewsHeader;
import com.fentedex.news.network.ApiService;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.transsnet.news.more.ngblog.R;

import java.net.ConnectException;
import java.net.UnknownHostException;
import java.util.Collections;
import java.util.List;

import net.jalvovia.ApiClient;
import app.identity.NewsUtils;
import listening.audio.AudioPlayer;
import listening.audio.PlaybackCompletionListener;
import app.audio.service.PlaylistCache;
import app.audio.service.AudioPlayerConnector;
import listening.audio.ui.AuthorAudioConsumer;
import listening.audio.ui.PlaylistErrorConsumer;
import listening.audio.ui.PlaylistItemClickListener;
import listening.audio.ui.PlaylistRefreshConsumer;
import listening.audio.ui.PlaylistRetryListener;
import app.util2.TextFormatter;
import app.ui.emptystate.NoConnectivityCallback;
import app.ui.emptystate.RetryCallback;
import app.ui.emptystate.WithdrawErrorCallback;
import app.ui.views.LoadMoreFooter;
import app.ui.placeholder.LoadingPlaceholder;
import app.core.news.ui.state.core.AdapterHelper;
import app.core.news.ui.state.core.StateLayoutBuilder;
import kotlin.LazyKt;
import app.chat.helper.AppHelper;

import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import io.reactivex.functions.Consumer;

/**
 * Serves as its own refresh and load-more listener, so the two paging callbacks below are driven
 * by the SmartRefreshLayout gestures.
 */
public final class PlaylistListDialogFragment extends AppCompatDialogFragment
  implements OnRefreshLoadMoreListener {
    /**
     * Number of items asked for per request; a response with fewer than this many items is treated
     * as the last page in that direction, e.g. 50 returned keeps paging on, 12 returned stops it.
     */
    public final int pageSize = 50;
    // audio list
    public List<AudioVO> audioList;
    // recycler view
    public RecyclerView recyclerView;
    // refresh
    public SmartRefreshLayout refreshLayout;
    // load service
    public AdapterHelper<Object> loadService;
    // rx manager
    public io.reactivex.disposables.CompositeDisposable disposables;
    // list id
    public String listId;

    /**
     * Static accessors let the anonymous consumers and listeners below reach fragment state
     * through the outer instance.
     */
    public static List<AudioVO> getAudioList(PlaylistListDialogFragment fragment) {
        return fragment.audioList;
    }

    public static PlaylistAdapter requireAdapter(PlaylistListDialogFragment fragment) {
        return fragment.getAdapter();
    }

    public final AdapterHelper<Object> getLoadService() {
        return this.loadService;
    }

    /**
     * Highlights and scrolls to the audio the shared player is on, or fetches a list when the
     * cached one cannot show it. Reads audioList and loadService, so both must already be set.
     */
    public final void scrollToPlayingAudio() {
        AudioPlayer audioPlayer = AudioPlayerConnector.getInstance().audioPlayer;
        int position = 0;
        if (audioPlayer != null) {
            // Removing before adding means repeated calls leave a single registration of this
            // listener, which onDetach later removes.
            audioPlayer.getPlayer().removeListener(playerEventListener);
            audioPlayer.getPlayer().addListener(playerEventListener);
            audioPlayer.addCompletionListener(playlistChangeListener);
            // The adapter uses this id to pick the row drawn as playing; rows are not redrawn
            // here, the later success or fetch path does that.
            getAdapter().currentAudioId = audioPlayer.getCurrentAudioId();
            int bufferedPercentage = audioPlayer.getBufferedPercentage();
            List<AudioVO> list = this.audioList;
            if (list.isEmpty()) {
                reloadFromArticle(audioPlayer.getCurrentArticle(), bufferedPercentage);
            } else {
                // Walks the list counting positions until an id matches, e.g. ids [a, b, c] with b
                // playing scrolls to position 1 and stops; no match falls through to the reload
                // below.
                for (AudioVO audio : this.audioList) {
                    if (TextUtils.equals(audio.id, audioPlayer.getCurrentAudioId())) {
                        this.loadService.showSuccess();
                        RecyclerView recyclerView = this.recyclerView;
                        if (recyclerView != null) {
                            recyclerView.scrollToPosition(position);
                        }
                        return;
                    }
                    position++;
                }
                // the playing audio is not in the cached list, load the list from it
                reloadFromArticle(audioPlayer.getCurrentArticle(), bufferedPercentage);
            }
        } else {
            // With no player yet, loads the first page of this list using the cursor "first", 50
            // items and 0 as the last argument; AuthorAudioConsumer runs on each response before
            // the refresh and error consumers get it.
            io.reactivex.disposables.Disposable subscribeReal = ApiClient.createApi(ApiService.class)
                    .authorAudios(listId, "first", pageSize, 0)
                    .compose(NewsUtils::applyIoMainSchedulers)
                    .doOnNext(AuthorAudioConsumer.instance)
                    .subscribe(new PlaylistRefreshConsumer(this), new PlaylistErrorConsumer(this));
            // disposables exists only after onAttach; adding the request there lets onDetach
            // cancel it.
            io.reactivex.disposables.CompositeDisposable compositeDisposable = disposables;
            if (compositeDisposable != null) {
                compositeDisposable.add(subscribeReal);
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A new CompositeDisposable on every attach is needed because onDetach disposes the old
        // one, and RxJava disposes anything added to a disposed composite at once.
        disposables = new io.reactivex.disposables.CompositeDisposable();
    }

    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog onCreateDialog = super.onCreateDialog(savedInstanceState);
        // Window features have to be requested before setContentView, so this call comes first.
        onCreateDialog.requestWindowFeature(1);
        onCreateDialog.setContentView(R.layout.fragment_playlist_list_dialog);
        Window window = onCreateDialog.getWindow();
        if (window != null) {
            onCreateDialog.setCanceledOnTouchOutside(true);
            window.setWindowAnimations(R.style.listenPlaylistDialogWindowAnim);
            // The keyboard stays hidden and the dialog is not resized or panned for it.
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING
                    | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            // A transparent window background leaves only the layout's own drawing visible behind
            // the rows.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            WindowManager.LayoutParams attributes = window.getAttributes();
            // The dialog spans the width at the bottom.
            attributes.gravity = Gravity.BOTTOM;
            attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
            attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(attributes);
        }
        // Views come from the dialog because the layout is set on it here rather than inflated in
        // onCreateView.
        this.recyclerView = (RecyclerView) onCreateDialog.findViewById(R.id.list);
        View findViewById = onCreateDialog.findViewById(R.id.iv_close);
        // Tapping the top area or the close icon both dismiss the dialog.
        onCreateDialog.findViewById(R.id.vtop).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        this.refreshLayout = (SmartRefreshLayout) onCreateDialog.findViewById(R.id.smartRefreshLayout);
        findViewById.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        SmartRefreshLayout smartRefreshLayout = this.refreshLayout;
        if (smartRefreshLayout != null) {
            smartRefreshLayout.setEnableLoadMore(true);
            smartRefreshLayout.setOnRefreshLoadMoreListener(this);
            // Keeps the footer in view after finishLoadMoreWithNoMoreData so its no-more text can
            // be seen.
            smartRefreshLayout.setEnableFooterFollowWhenNoMoreData(true);
            LoadMoreFooter footer = new LoadMoreFooter(smartRefreshLayout.getContext());
            footer.setLoadingText(smartRefreshLayout.getContext().getString(R.string.loading_more));
            footer.setNoMoreDataText(smartRefreshLayout.getContext().getString(R.string.no_more_info));
            smartRefreshLayout.setRefreshFooter(footer);
            NewsHeader header = new NewsHeader(smartRefreshLayout.getContext());
            header.setLoadingText(smartRefreshLayout.getContext().getString(R.string.loading_more));
            smartRefreshLayout.setRefreshHeader(header);
        }
        // Builds the load states shown over refreshLayout, loading first; loadService then
        // switches between them and the content, and PlaylistRetryListener handles retry taps.
        StateLayoutBuilder builder = new StateLayoutBuilder();
        builder.callbacks.add(new LoadingPlaceholder());
        builder.callbacks.add(new RetryCallback(R.string.no_related_content));
        builder.callbacks.add(new WithdrawErrorCallback());
        builder.callbacks.add(new NoConnectivityCallback());
        builder.defaultCallback = LoadingPlaceholder.class;
        AdapterHelper<Object> register = builder.build().register(this.refreshLayout, new PlaylistRetryListener(this));
        this.loadService = register;
        Bundle arguments = getArguments();
        // A missing bundle or LIST_ID key leaves listId as an empty string, which is still used
        // for the cache lookup and the requests.
        String str = "";
        if (arguments != null) {
            String string = arguments.getString("LIST_ID");
            if (string != null) {
                str = string;
            }
        }
        this.listId = str;
        // This list becomes the shared list: the adapter created lazily below wraps this very
        // instance, so it must be set before getAdapter is first called.
        List<AudioVO> podcastList = PlaylistCache.getInstance().getAudioList(str);
        this.audioList = podcastList;
        RecyclerView recyclerView = this.recyclerView;
        if (recyclerView != null) {
            Context context = recyclerView.getContext();
            recyclerView.setLayoutManager(new LinearLayoutManager(context));
            recyclerView.setAdapter(getAdapter());
            // Adds a 1dp divider between rows.
            recyclerView.addItemDecoration(new Decoration(recyclerView.getContext(), NewsUtils.dpToPx(recyclerView.getContext(), 1), 0, 0));
        }
        // Runs last because it needs recyclerView, loadService, listId and audioList all assigned.
        scrollToPlayingAudio();
        return onCreateDialog;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        AudioPlayer audioPlayer = AudioPlayerConnector.getInstance().audioPlayer;
        if (audioPlayer != null) {
            // The same listener was handed to the player in scrollToPlayingAudio; it is removed
            // here on detach.
            Player player = audioPlayer.getPlayer();
            if (player != null) {
                player.removeListener(playerEventListener);
            }
        }
        io.reactivex.disposables.CompositeDisposable compositeDisposable = disposables;
        if (compositeDisposable != null) {
            // Disposing cancels pending requests so their callbacks stop touching views and the
            // list once the fragment is gone.
            compositeDisposable.dispose();
        }
    }

    // load more: appends the items after the last one
    @Override
    public void onLoadMore(com.scwang.smartrefresh.layout.api.RefreshLayout refreshLayout) {
        // Needs a non-empty audioList, since the cursor is the id of the last item; the player's
        // buffered percentage goes as the last request argument, or 0 with no player.
        AudioPlayer audioPlayer = AudioPlayerConnector.getInstance().audioPlayer;
        int bufferedPercentage = audioPlayer != null ? audioPlayer.getBufferedPercentage() : 0;
        List<AudioVO> list = this.audioList;
        AudioVO audioVO = list.get(list.size() - 1);
        io.reactivex.disposables.Disposable subscribe = ApiClient.createApi(ApiService.class)
                .authorAudios(listId, audioVO.id, pageSize, bufferedPercentage)
                .compose(NewsUtils::applyIoMainSchedulers)
                .subscribe(new Consumer() {
                    @Override
                    public void accept(Object obj) {
                        BaseResponse baseResponse = (BaseResponse) obj;
                        List list = PlaylistListDialogFragment.getAudioList(PlaylistListDialogFragment.this);
                        Object data = baseResponse.data;
                        List<AudioVO> audios = ((AuthorAudio) data).getAudios();
                        // The page is appended to the shared list even when refreshLayout is null;
                        // only the spinner and redraw depend on it.
                        list.addAll(audios);
                        SmartRefreshLayout smartRefreshLayout = PlaylistListDialogFragment.this.refreshLayout;
                        if (smartRefreshLayout != null) {
                            smartRefreshLayout.finishLoadMore(true);
                            Object data2 = baseResponse.data;
                            // A short page marks the end, so the footer switches to its no-more
                            // text and further load-more gestures are refused.
                            if (((AuthorAudio) data2).getAudios().size() < PlaylistListDialogFragment.this.pageSize) {
                                smartRefreshLayout.finishLoadMoreWithNoMoreData();
                            }
                            PlaylistListDialogFragment.requireAdapter(PlaylistListDialogFragment.this).notifyDataSetChanged();
                        }
                    }
                }, new Consumer() {
                    // On failure the spinner is only stopped; the list and state layout stay as
                    // they were.
                    @Override
                    public void accept(Object obj) {
                        SmartRefreshLayout smartRefreshLayout = PlaylistListDialogFragment.this.refreshLayout;
                        if (smartRefreshLayout != null) {
                            smartRefreshLayout.finishLoadMore(true);
                        }
                    }
                });
        io.reactivex.disposables.CompositeDisposable compositeDisposable = disposables;
        if (compositeDisposable != null) {
            compositeDisposable.add(subscribe);
        }
    }

    // pull to refresh: inserts the items before the first one
    @Override
    public void onRefresh(com.scwang.smartrefresh.layout.api.RefreshLayout refreshLayout) {
        // Needs a non-empty audioList, since the cursor is the id of the first item; unlike
        // onLoadMore the last argument is 1 when the buffered percentage is 0 and 0 otherwise.
        AudioPlayer audioPlayer = AudioPlayerConnector.getInstance().audioPlayer;
        int bufferedPercentage = audioPlayer != null ? audioPlayer.getBufferedPercentage() : 0;
        List<AudioVO> list = this.audioList;
        AudioVO audioVO = list.get(0);
        io.reactivex.disposables.Disposable subscribe = ApiClient.createApi(ApiService.class)
                .authorAudios(this.listId, audioVO.id, pageSize, bufferedPercentage == 0 ? 1 : 0)
                .compose(NewsUtils::applyIoMainSchedulers)
                .subscribe(new Consumer() {
                    @Override
                    public void accept(Object obj) {
                        BaseResponse baseResponse = (BaseResponse) obj;
                        SmartRefreshLayout smartRefreshLayout = PlaylistListDialogFragment.this.refreshLayout;
                        if (smartRefreshLayout != null) {
                            smartRefreshLayout.finishRefresh(true);
                        }
                        Object data = baseResponse.data;
                        List<AudioVO> page = ((AuthorAudio) data).getAudios();
                        // Collections.reverse reorders the list getAudios returned in place before
                        // it is read again and inserted.
                        Collections.reverse(page);
                        Object data2 = baseResponse.data;
                        List<AudioVO> audios = ((AuthorAudio) data2).getAudios();
                        int size = audios.size();
                        List audioList = PlaylistListDialogFragment.getAudioList(PlaylistListDialogFragment.this);
                        // Inserting at index 0 shifts every existing item down by the page size,
                        // e.g. a page of 3 moves the old first item to index 3.
                        audioList.addAll(0, audios);
                        SmartRefreshLayout smartRefreshLayout2 = PlaylistListDialogFragment.this.refreshLayout;
                        if (smartRefreshLayout2 != null) {
                            Object data3 = baseResponse.data;
                            // fewer than a full page came back
                            if (((AuthorAudio) data3).getAudios().size() < PlaylistListDialogFragment.this.pageSize) {
                                // Instead of a no-more footer, pull-to-refresh is switched off
                                // entirely, so no further head pages are requested for this
                                // dialog.
                                smartRefreshLayout2.setEnableRefresh(false);
                            }
                            // Only the new rows 0 to size-1 are reported, so existing rows are
                            // moved rather than rebound.
                            PlaylistListDialogFragment.requireAdapter(PlaylistListDialogFragment.this).notifyItemRangeInserted(0, size);
                        }
                    }
                }, new Consumer() {
                    @Override
                    public void accept(Object obj) {
                        SmartRefreshLayout smartRefreshLayout = PlaylistListDialogFragment.this.refreshLayout;
                        if (smartRefreshLayout != null) {
                            smartRefreshLayout.finishRefresh(true);
                        }
                    }
                });
        io.reactivex.disposables.CompositeDisposable compositeDisposable = disposables;
        if (compositeDisposable != null) {
            compositeDisposable.add(subscribe);
        }
    }

    /**
     * Rebuilds the list around the given article: its own audio goes first, followed by the page
     * fetched after the article's id; a null article does nothing.
     */
    @SuppressLint({"CheckResult"})
    public final void reloadFromArticle(ListArticle listArticle, int bufferedPercentage) {
        if (listArticle != null) {
            ApiService service = ApiClient.createApi(ApiService.class);
            io.reactivex.disposables.Disposable subscribe = service.authorAudios(listId, listArticle.id, pageSize, bufferedPercentage).compose(
                    NewsUtils::applyIoMainSchedulers).doOnNext(
                    AudioResponseChecker.INSTANCE).subscribe(new Consumer() {
                @Override
                public void accept(Object obj) {
                    BaseResponse baseResponse = (BaseResponse) obj;
                    // Clearing and refilling the same list object keeps the adapter's reference
                    // valid; reassigning audioList would detach it from the adapter.
                    PlaylistListDialogFragment.getAudioList(PlaylistListDialogFragment.this).clear();
                    List list = PlaylistListDialogFragment.getAudioList(PlaylistListDialogFragment.this);
                    AudioVO audioVO = listArticle.audioVO;
                    list.add(audioVO);
                    List audioList = PlaylistListDialogFragment.getAudioList(PlaylistListDialogFragment.this);
                    Object data = baseResponse.data;
                    List<AudioVO> audios = ((AuthorAudio) data).getAudios();
                    audioList.addAll(audios);
                    SmartRefreshLayout smartRefreshLayout = PlaylistListDialogFragment.this.refreshLayout;
                    if (smartRefreshLayout != null) {
                        // Ends any running load-more spinner, since this reload can replace a list
                        // that was being paged.
                        smartRefreshLayout.finishLoadMore(true);
                        if (!PlaylistListDialogFragment.getAudioList(PlaylistListDialogFragment.this).isEmpty()) {
                            PlaylistListDialogFragment.this.getLoadService().showSuccess();
                        } else {
                            PlaylistListDialogFragment.this.getLoadService().loadLayout.showCallback(RetryCallback.class);
                        }
                        Object data2 = baseResponse.data;
                        // As with load-more, fewer items than pageSize means the end of the list
                        // has been reached.
                        if (((AuthorAudio) data2).getAudios().size() < PlaylistListDialogFragment.this.pageSize) {
                            smartRefreshLayout.finishLoadMoreWithNoMoreData();
                        }
                        PlaylistListDialogFragment.this.getAdapter().notifyDataSetChanged();
                    }
                }
            }, new Consumer() {
                @Override
                public void accept(Object obj) {
                    Throwable th = (Throwable) obj;
                    // A null context means the fragment is detached, so no state is shown.
                    if (PlaylistListDialogFragment.this.getContext() != null) {
                        // Connection refusals and unknown hosts show the no-connectivity state;
                        // every other error, including the checker's RuntimeException, shows the
                        // WithdrawErrorCallback state.
                        if (!(th instanceof ConnectException) && !(th instanceof UnknownHostException)) {
                            PlaylistListDialogFragment.this.getLoadService().loadLayout.showCallback(WithdrawErrorCallback.class);
                        } else {
                            PlaylistListDialogFragment.this.getLoadService().loadLayout.showCallback(NoConnectivityCallback.class);
                        }
                    }
                }
            });
            io.reactivex.disposables.CompositeDisposable compositeDisposable = disposables;
            if (compositeDisposable != null) {
                compositeDisposable.add(subscribe);
            }
        }
    }

    /**
     * The first call creates the adapter around audioList as it is at that moment; later calls
     * return that same adapter.
     */
    public final PlaylistAdapter getAdapter() {
        Lazy<PlaylistAdapter> lazy = adapterLazy;

        return lazy.getValue();
    }

    /**
     * After playback completes the highlight id is cleared, so every row is redrawn as not playing
     * and clickable.
     */
    public final PlaybackCompletionListener playlistChangeListener = new PlaybackCompletionListener() {
        @Override
        public void onCompletion() {
            if (PlaylistListDialogFragment.this.getContext() == null) {
                return;
            }
            PlaylistAdapter adapter = PlaylistListDialogFragment.requireAdapter(PlaylistListDialogFragment.this);
            adapter.currentAudioId = "";
            adapter.notifyDataSetChanged();
        }
    };

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * On player state 3 and on every position discontinuity, re-reads the current audio id and
     * redraws all rows so the highlight follows the player; other callbacks change nothing here.
     */
    public final Player.EventListener playerEventListener = new Player.EventListener() {
        @Override
        public void onPlayerStateChanged(boolean playWhenReady, int state) {
            if (state == 3) {
                AudioPlayer audioPlayer = AudioPlayerConnector.getInstance().audioPlayer;
                if (audioPlayer != null) {
                    PlaylistListDialogFragment.requireAdapter(PlaylistListDialogFragment.this).currentAudioId = audioPlayer.getCurrentAudioId();
                    PlaylistListDialogFragment.requireAdapter(PlaylistListDialogFragment.this).notifyDataSetChanged();
                }
            }
        }

        @Override
        public void onPositionDiscontinuity(int reason) {
            AudioPlayer audioPlayer = AudioPlayerConnector.getInstance().audioPlayer;
            if (audioPlayer != null) {
                PlaylistListDialogFragment.requireAdapter(PlaylistListDialogFragment.this).currentAudioId = audioPlayer.getCurrentAudioId();
                PlaylistListDialogFragment.requireAdapter(PlaylistListDialogFragment.this).notifyDataSetChanged();
            }
        }

        @Override
        public void onSeekProcessed() {
            // This and the overrides below only forward to the interface's default methods.
            Player.EventListener.super.onSeekProcessed();
        }

        @Override
        public void onTracksChanged(TrackGroupArray trackGroupArray, TrackSelectionArray selections) {
            Player.EventListener.super.onTracksChanged(trackGroupArray, selections);
        }

        @Override
        public void onPlaybackParametersChanged(PlaybackParameters parameters) {
            Player.EventListener.super.onPlaybackParametersChanged(parameters);
        }

        @Override
        public void onTimelineChanged(Timeline timeline, int reason) {
            Player.EventListener.super.onTimelineChanged(timeline, reason);
        }

        @Override
        @Deprecated
        public void onTimelineChanged(Timeline timeline, @Nullable Object manifest, int reason) {
            Player.EventListener.super.onTimelineChanged(timeline, manifest, reason);
        }

        @Override
        public void onPlayerError(ExoPlaybackException error) {
            Player.EventListener.super.onPlayerError(error);
        }

        @Override
        public void onLoadingChanged(boolean flag) {
            Player.EventListener.super.onLoadingChanged(flag);
        }

        @Override
        public void onPlaybackSuppressionReasonChanged(int value) {
            Player.EventListener.super.onPlaybackSuppressionReasonChanged(value);
        }

        @Override
        public void onShuffleModeEnabledChanged(boolean flag) {
            Player.EventListener.super.onShuffleModeEnabledChanged(flag);
        }

        @Override
        public void onIsPlayingChanged(boolean flag) {
            Player.EventListener.super.onIsPlayingChanged(flag);
        }

        @Override
        public void onRepeatModeChanged(int repeatMode) {
            Player.EventListener.super.onRepeatModeChanged(repeatMode);
        }
    };
    /**
     * LazyKt.lazy defers creating the adapter until first use and then caches it, which is why
     * audioList must be set before that first getAdapter call.
     */
    public final Lazy adapterLazy = LazyKt.lazy(new Function0<PlaylistAdapter>() {
        @Override
        public PlaylistAdapter invoke() {
            return new PlaylistAdapter(PlaylistListDialogFragment.getAudioList(PlaylistListDialogFragment.this));
        }
    });

    /**
     * Binds rows from the shared list; currentAudioId starts null and is set from the player, and
     * only the row whose id equals it is drawn as playing.
     */
    public final class PlaylistAdapter extends RecyclerView.Adapter {
        public final List<AudioVO> audioList;
        public String currentAudioId;

        public PlaylistAdapter(List<AudioVO> list) {
            this.audioList = list;
        }

        @Override
        public int getItemCount() {
            return audioList.size();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            AudioItemViewHolder audioItemViewHolder = (AudioItemViewHolder) viewHolder;
            AudioVO audioVO = this.audioList.get(position);
            // Both branches set the icons, colour and enabled flag because rows are recycled and
            // would otherwise keep the previous item's look.
            if (TextUtils.equals(audioVO.id, currentAudioId)) {
                // The current row shows the listening icon and hides the start icon.
                audioItemViewHolder.listeningIcon.setVisibility(View.VISIBLE);
                audioItemViewHolder.startIcon.setVisibility(View.GONE);
                View view = audioItemViewHolder.itemView;
                // Disabling the playing row stops it taking taps, including a click listener left
                // from an earlier bind of the recycled view.
                view.setEnabled(false);
                TextView textView = audioItemViewHolder.titleView;
                textView.setTextColor(textView.getResources().getColor(R.color.watermelon));
            } else {
                TextView textView = audioItemViewHolder.titleView;
                textView.setTextColor(textView.getResources().getColor(R.color.dark));
                View view = audioItemViewHolder.itemView;
                view.setEnabled(true);
                // A new PlaylistItemClickListener on each bind ties the row to the item now at
                // this position.
                audioItemViewHolder.itemView.setOnClickListener(new PlaylistItemClickListener(audioItemViewHolder, this, audioVO));
                audioItemViewHolder.listeningIcon.setVisibility(View.GONE);
                audioItemViewHolder.startIcon.setVisibility(View.VISIBLE);
            }
            audioItemViewHolder.titleView.setText(audioVO.title);
            audioItemViewHolder.descView.setText(audioVO.description);
            // The view count and file size are turned into display text by TextFormatter and
            // AppHelper; the duration is shown as given.
            audioItemViewHolder.viewNumView.setText(TextFormatter.formatThousandsInt(audioVO.viewNum));
            audioItemViewHolder.fileSizeView.setText(AppHelper.formatMegabytes(audioVO.audioSize));
            audioItemViewHolder.durationView.setText(audioVO.duration);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            LayoutInflater from = LayoutInflater.from(viewGroup.getContext());
            return new AudioItemViewHolder(from, viewGroup);
        }
    }

    /**
     * Looks up each row view once when the holder is created, so binding only sets values.
     */
    public final class AudioItemViewHolder extends RecyclerView.ViewHolder {
        public final TextView descView;
        public final TextView durationView;
        public final TextView fileSizeView;
        public final ImageView listeningIcon;
        public final ImageView startIcon;
        public final TextView titleView;
        public final TextView viewNumView;

        public AudioItemViewHolder(LayoutInflater layoutInflater, ViewGroup viewGroup) {
            // attachToRoot is false because RecyclerView adds the row to its parent itself.
            super(layoutInflater.inflate(R.layout.fragment_playlist_list_dialog_item, viewGroup, false));

            this.titleView = (TextView) this.itemView.findViewById(R.id.title);
            this.descView = (TextView) this.itemView.findViewById(R.id.desc);
            this.viewNumView = (TextView) this.itemView.findViewById(R.id.viewNum);
            this.fileSizeView = (TextView) this.itemView.findViewById(R.id.fileSize);
            this.durationView = (TextView) this.itemView.findViewById(R.id.duration);
            this.startIcon = (ImageView) this.itemView.findViewById(R.id.ivStart);
            this.listeningIcon = (ImageView) this.itemView.findViewById(R.id.ivListening);
        }
    }
}
