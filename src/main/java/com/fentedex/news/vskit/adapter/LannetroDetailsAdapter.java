/*
 * Plays one video per page in a full-screen, snapping RecyclerView. When scrolling comes to rest
 * on a new page, playSnappedView stops the old holder and starts the new one. Before starting, it
 * checks the cached netStatus and may ask for confirmation in a CommonDialogFragment.
 * NetStatusReceiver keeps that status current and raises the no-connection and WIFI-lost dialogs.
 * onAttachedToRecyclerView must run first: it stores recyclerView and layoutManager, reads the
 * first status, attaches the snap helper and scroll listener, and registers the receiver. The list
 * ends with one loading footer row, and reaching the end asks the LoadMoreListener for more.
 */
package com.fentedex.news.vskit.adapter;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.fentedex.common.widget.CommonDialogFragment;
import com.fentedex.news.data.ListVideo;
import com.fentedex.news.lannetro.activity.LannetroDetailsActivity;
import com.netease.tech.plugin.utils.Tools;
import com.transsnet.news.more.ngblog.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import app.context.AppContext;
import app.identity.NewsUtils;
import app.util.CachePrefs;
import app.util2.TimeUtils;
import app.lannetro.detail.activity.TipTouchInterceptor;
import app.lannetro.detail.ui.ShareIconAnimatorListener;
import app.lannetro.detail.ui.ShareIconScaleListener;
import app.lannetro.detail.ui.VideoViewHolder;
import app.lannetro.detail.ui.VideoViewHolderBase;
import app.lannetro.detail.ui.LannetroVideoHolder;
import app.player.VideoPlayer;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.Player;

public class LannetroDetailsAdapter extends RecyclerView.Adapter {

    /**
     * Static, so all adapter instances share it. The OK button of the WIFI-lost dialog sets it,
     * and while it is true NetStatusReceiver no longer shows that dialog.
     */
    public static boolean wifiDisconnectConfirmed;

    public LannetroDetailsActivity activity;
    /**
     * The dialog now on screen, if any. Each new dialog first dismisses the previous one, so only
     * one is shown at a time, and the button listeners close their dialog through this field.
     */
    public CommonDialogFragment dialogFragment;

    /**
     * Backing list. The adapter always has one more row than this list holds: the loading footer.
     */
    public List<ListVideo> videos;

    /**
     * Settles scrolling on a single page. findSnapView returns the page that playSnappedView
     * treats as current.
     */
    public PagerSnapHelper snapHelper = new PagerSnapHelper();

    /**
     * The page chosen last. playSnappedView sets it before its network checks, so the dialogs
     * shown there act on the new page.
     */
    public View currentView;
    /**
     * Tag of currentView. The scroll listener compares the snapped view's tag with it and skips
     * restarting when a scroll settles back on the same video.
     */
    public String currentTag;
    /**
     * Both this and layoutManager are captured in onAttachedToRecyclerView. getCurrentHolder and
     * playSnappedView use them without null checks, so they must not run before the adapter is
     * attached.
     */
    public RecyclerView recyclerView;
    public RecyclerView.LayoutManager layoutManager;

    /**
     * Last connection type from Tools.getNetStatus. Null means no connection; it is otherwise
     * compared with "WIFI" and "MOBILE". The receiver reads the old value before overwriting it,
     * which is how it detects a WIFI-to-MOBILE switch.
     */
    public String netStatus;


    @Nullable
    public LoadMoreListener listener;

    /**
     * Every video holder bound so far, held weakly so this list does not keep holders alive.
     * onBindViewHolder adds each holder only once.
     */
    public ArrayList<WeakReference<LannetroVideoHolder>> holders = new ArrayList<>();

    public LannetroDetailsAdapter(ArrayList<ListVideo> videos, LannetroDetailsActivity activity, LoadMoreListener listener) {
        this.videos = videos;
        this.activity = activity;
        this.listener = listener;
    }

    /**
     * Maps currentView back to its holder. Returns null when no page has been chosen yet or when
     * that holder is not a LannetroVideoHolder.
     */
    @Nullable
    public final LannetroVideoHolder getCurrentHolder(){
        if (currentView == null){
            return null;
        }
        RecyclerView.ViewHolder viewHolder = recyclerView.getChildViewHolder(currentView);
        if (viewHolder instanceof LannetroVideoHolder){
            return (LannetroVideoHolder) viewHolder;
        }
        return null;
    }

    /**
     * Static, set by the OK button of the mobile-data dialog in playSnappedView. Once it is true,
     * later pages play on a non-WIFI connection without asking again.
     */
    public static boolean allowMobilePlay;

    /**
     * Runs when scrolling comes to rest on a different page, and once after attaching. It returns
     * early when no page is snapped or the snapped view has no adapter position
     * (RecyclerView.NO_POSITION is -1). Otherwise it tears down the old holder, makes the snapped
     * view current, then either shows a dialog or starts the new holder's player.
     */
    public void playSnappedView() {
        View snappedView = snapHelper.findSnapView(layoutManager);
        if (snappedView != null){
            if (layoutManager.getPosition(snappedView) < 0){
                return;
            }
        }else {
            return;
        }
        LannetroVideoHolder currentHolder;
        // Tear down the outgoing holder: report its progress, clear its start time, hide loading,
        // rewind to the default position (C.TIME_UNSET) and stop the player. Scrolling back to it
        // then starts from the beginning.
        if(currentView != null && (currentHolder = getCurrentHolder()) != null){
            currentHolder.reportPlayProgress();
            if (currentHolder.playbackReady) {
                NewsUtils.reportEvent(null, currentHolder.video.id, "1", "lannetro_buffering_times", "lannetro_detail", 0L,
                        currentHolder.replayCount + "");
            }
            currentHolder.startTime = 0L;
            currentHolder.loadingView.setVisibility(View.GONE);
            VideoPlayer player = currentHolder.player;
            Player exoPlayer = player.player;
            if (exoPlayer != null) {
                exoPlayer.seekTo(exoPlayer.getCurrentWindowIndex(), C.TIME_UNSET);
                player.pause();
                player.player.stop(false);
            }
            currentHolder.updateLoading();
            // Cancel the pulsing share icon so it animates only on the current page. Setting it to
            // null makes the next selection build a fresh animator.
            ValueAnimator shareAnimator = currentHolder.shareAnimator;
            if (shareAnimator != null) {
                shareAnimator.cancel();
                currentHolder.shareAnimator = null;
            }
        }
        // The new page becomes current before the network checks, so getCurrentHolder inside the
        // dialog listeners refers to it.
        currentView = snappedView;
        currentTag = (String) currentView.getTag();
        // With no connection, show the retry dialog instead of starting playback.
        if (netStatus == null) {
            showNonNetDialog();
            return;
        }
        // Ask before playing on a non-WIFI connection, but only when the autoplay_non_wifi
        // preference (default true) is off and mobile play has not been allowed yet. Example:
        // preference false, allowMobilePlay false and netStatus "MOBILE" shows the dialog; the
        // same with netStatus "WIFI" falls through to playback.
        if(!CachePrefs.getNewsPrefs().getBoolean("autoplay_non_wifi",true) && !allowMobilePlay && !String.valueOf("WIFI").equals(netStatus)) {
            if(dialogFragment != null){
                dialogFragment.dismissAllowingStateLoss();
            }
            LannetroVideoHolder currentHolder1 = getCurrentHolder();
            if (currentHolder1 != null) {
                currentHolder1.player.pause();
            }
            String msg = activity.getResources().getString(R.string.lannetro_non_wifi);

            // These listeners are declared before the local dialogFragment below, so they use the
            // field. The field is set to the new dialog right after it is shown, which makes their
            // dismiss calls close this dialog.
            CommonDialogFragment.Builder.OnClickListener cancelListener = new CommonDialogFragment.Builder.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog) {
                    dialogFragment.dismissAllowingStateLoss();
                    LannetroVideoHolder currentHolder = getCurrentHolder();
                    if (currentHolder != null) {
                        currentHolder.resumePlayback();
                    }

                }
            };

            // Continue: remember the choice for all later pages, then rerun this method. This time
            // it passes the check and starts the current page.
            CommonDialogFragment.Builder.OnClickListener okListener = new CommonDialogFragment.Builder.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog) {
                    dialogFragment.dismissAllowingStateLoss();
                    allowMobilePlay = true;
                    playSnappedView();
                }
            };
            CommonDialogFragment dialogFragment = new CommonDialogFragment();
            Bundle bundle = new Bundle();
            bundle.putString("STRING_TITLE", null);
            bundle.putString("STRING_MSG", msg);

            String STRING_OK = activity.getResources().getString(R.string.lannetro_continue);

            bundle.putString("STRING_OK", STRING_OK);
            bundle.putParcelable("ONOKCLICKLISTENER", okListener);
            String STRING_CANCEL = activity.getResources().getString(R.string.lannetro_pause);

            bundle.putString("STRING_CANCEL", STRING_CANCEL);
            bundle.putParcelable("ONCANCELCLICKLISTENER", cancelListener);
            // Touching outside does not close the dialog, so one of the two buttons decides.
            bundle.putBoolean("canceledOnTouchOutside", false);
            bundle.putParcelable("CANCELEDONTOUCHOUTSIDE_LISTENER", null);
            CommonDialogFragment.Builder.OnClickListener onDismissListener = new CommonDialogFragment.Builder.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog) {

                }
            };
            bundle.putParcelable("ONDISMISSLISTENER", onDismissListener);
            dialogFragment.setArguments(bundle);
            dialogFragment.show(activity.getSupportFragmentManager(), "change_language");
            this.dialogFragment = dialogFragment;

            return;
        }
        LannetroVideoHolder currentHolder1 = getCurrentHolder();
        if (currentHolder1 == null) {
            return;
        }
        // The count restarts per selection. It is reported under lannetro_buffering_times when this
        // holder is later deselected while still buffering.
        currentHolder1.replayCount = 0;
        NewsUtils.reportEvent(currentHolder1.video.id, "1", "03", "lannetro_detail");
        // Built once per holder. The share icon's scale pulses between 1.0 and 0.8, 440 ms each
        // way, reversing without end, after a 7 s start delay.
        if (currentHolder1.shareAnimator == null) {
            currentHolder1.shareAnimator = ValueAnimator.ofFloat(1.0F, 0.8F);
            currentHolder1.shareAnimator.setRepeatMode(ValueAnimator.REVERSE);
            currentHolder1.shareAnimator.setRepeatCount(ValueAnimator.INFINITE);
            currentHolder1.shareAnimator.setDuration(440L).setInterpolator(new AccelerateDecelerateInterpolator());
            currentHolder1.shareAnimator.addListener(new ShareIconAnimatorListener(currentHolder1));
            currentHolder1.shareAnimator.addUpdateListener(new ShareIconScaleListener(currentHolder1));
            currentHolder1.shareAnimator.setStartDelay(7000L);
        }
        if (!currentHolder1.shareAnimator.isStarted()) {
            currentHolder1.shareAnimator.start();
        }
        currentHolder1.updateLoading();
        // Marks when this page began playing; the teardown above resets it to 0.
        currentHolder1.startTime = System.currentTimeMillis();
        VideoPlayer player = currentHolder1.player;
        // Point the progress tracker at this player before playback starts.
        player.progressTracker.setPlayer(player.player, player.callback);
        Player exoPlayer = player.player;
        if (exoPlayer != null) {
            // Rewind to the default position and play as soon as the player is ready.
            exoPlayer.seekTo(exoPlayer.getCurrentWindowIndex(), C.TIME_UNSET);
            player.player.setPlayWhenReady(true);
        }
        // re-prepare the media source when the player is idle
        if (player.player != null && player.getPlaybackState() == Player.STATE_IDLE) {
            // Needed because the teardown's stop leaves the player idle. Both flags reset position
            // and state.
            player.player.prepare(player.trackSelection, true, true);
        }
        Activity playerActivity = player.activity;
        if (playerActivity != null) {
            // keep the screen on while playing
            playerActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    /**
     * Shows the no-connection dialog for the current page, replacing any dialog already up, and
     * does nothing before a page has been chosen. The OK button carries the retry label and calls
     * pausePlayback on the current holder; cancel only dismisses.
     */
    public final void showNonNetDialog() {
        if(currentView == null) {
            return;
        }
        LannetroVideoHolder currentHolder1 = getCurrentHolder();
        if (currentHolder1 != null) {
            currentHolder1.resumePlayback();
        }
        if(dialogFragment != null){
            dialogFragment.dismissAllowingStateLoss();
        }
        String msg = activity.getResources().getString(R.string.lannetro_non_net);

        CommonDialogFragment.Builder.OnClickListener cancelListener = new CommonDialogFragment.Builder.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog) {
                dialogFragment.dismissAllowingStateLoss();
            }
        };

        CommonDialogFragment.Builder.OnClickListener okListener = new CommonDialogFragment.Builder.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog) {
                dialogFragment.dismissAllowingStateLoss();
                LannetroVideoHolder currentHolder = getCurrentHolder();
                if (currentHolder != null) {
                    currentHolder.pausePlayback();
                }
            }
        };
        CommonDialogFragment dialogFragment = new CommonDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putString("STRING_TITLE", null);
        bundle.putString("STRING_MSG", msg);

        String STRING_OK = activity.getResources().getString(R.string.retry);

        bundle.putString("STRING_OK", STRING_OK);
        bundle.putParcelable("ONOKCLICKLISTENER", okListener);
        String STRING_CANCEL = activity.getResources().getString(R.string.cancel);

        bundle.putString("STRING_CANCEL", STRING_CANCEL);
        bundle.putParcelable("ONCANCELCLICKLISTENER", cancelListener);
        bundle.putBoolean("canceledOnTouchOutside", false);
        bundle.putParcelable("CANCELEDONTOUCHOUTSIDE_LISTENER", null);
        CommonDialogFragment.Builder.OnClickListener onDismissListener = new CommonDialogFragment.Builder.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog) {

            }
        };
        bundle.putParcelable("ONDISMISSLISTENER", onDismissListener);
        dialogFragment.setArguments(bundle);
        dialogFragment.show(activity.getSupportFragmentManager(), "change_language");
        this.dialogFragment = dialogFragment;
    }

    @Override
    public int getItemCount() {

        // One row per video plus the loading footer, or 0 when there is no list. Example: 3 videos
        // give 4 rows, with the footer at position 3.
        int count = videos == null ? 0 : videos.size() + 1;
        // RecyclerView calls this often, so a short list (fewer than 5 rows, i.e. under 4 videos,
        // or no list) requests more from here. TimeUtils.isRapidClick gates repeated requests.
        if (count < 5 && !TimeUtils.isRapidClick()){
            if (listener != null){
                listener.onLoadMore(false);
            }
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        // Type 1 is the footer at the last position and type 0 a video; onCreateViewHolder picks
        // the holder class from this.
        return position == getItemCount() - 1 ? 1 : 0;
    }

    /**
     * Created once and reused; it is registered on the activity in each onAttachedToRecyclerView.
     */
    public NetStatusReceiver netStatusReceiver;

    /**
     * Reacts to connectivity broadcasts. The local netStatus shadows the field, so the previous
     * status is read through LannetroDetailsAdapter.this.
     */
    public class NetStatusReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // No connection always shows the retry dialog. A switch to MOBILE shows the WIFI-lost
            // dialog only when autoplay on non-WIFI is off, the switch has not been confirmed
            // before, and the previous status was WIFI. Example: WIFI followed by MOBILE asks;
            // MOBILE followed by MOBILE does not.
            String netStatus = Tools.getNetStatus(context);
            if(netStatus == null){
                showNonNetDialog();
            }else if(TextUtils.equals(netStatus, "MOBILE")){
                if(!CachePrefs.getNewsPrefs().getBoolean("autoplay_non_wifi",true) && !wifiDisconnectConfirmed && "WIFI".equals(LannetroDetailsAdapter.this.netStatus)){
                    // Without a current page there is no video to act on, so no dialog is shown.
                    if (currentView != null) {
                        LannetroVideoHolder currentHolder1 = getCurrentHolder();
                        if (currentHolder1 != null) {
                            currentHolder1.resumePlayback();
                        }
                        if(dialogFragment != null){
                            dialogFragment.dismissAllowingStateLoss();
                        }
                        String msg = activity.getResources().getString(R.string.lannetro_wifi_disconnected);

                        CommonDialogFragment.Builder.OnClickListener cancelListener = new CommonDialogFragment.Builder.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog) {
                                dialogFragment.dismissAllowingStateLoss();
                            }
                        };

                        CommonDialogFragment.Builder.OnClickListener okListener = new CommonDialogFragment.Builder.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog) {
                                dialogFragment.dismissAllowingStateLoss();
                                // The confirmation is stored in a static field, so later
                                // WIFI-to-MOBILE switches do not ask again.
                                wifiDisconnectConfirmed = true;
                                LannetroVideoHolder currentHolder = getCurrentHolder();
                                if (currentHolder != null) {
                                    currentHolder.pausePlayback();
                                }
                            }
                        };
                        CommonDialogFragment dialogFragment = new CommonDialogFragment();
                        Bundle bundle = new Bundle();
                        bundle.putString("STRING_TITLE", null);
                        bundle.putString("STRING_MSG", msg);

                        String STRING_OK = activity.getResources().getString(R.string.lannetro_continue);

                        bundle.putString("STRING_OK", STRING_OK);
                        bundle.putParcelable("ONOKCLICKLISTENER", okListener);
                        String STRING_CANCEL = activity.getResources().getString(R.string.lannetro_pause);

                        bundle.putString("STRING_CANCEL", STRING_CANCEL);
                        bundle.putParcelable("ONCANCELCLICKLISTENER", cancelListener);
                        bundle.putBoolean("canceledOnTouchOutside", false);
                        bundle.putParcelable("CANCELEDONTOUCHOUTSIDE_LISTENER", null);
                        CommonDialogFragment.Builder.OnClickListener onDismissListener = new CommonDialogFragment.Builder.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog) {

                            }
                        };
                        bundle.putParcelable("ONDISMISSLISTENER", onDismissListener);
                        dialogFragment.setArguments(bundle);
                        dialogFragment.show(activity.getSupportFragmentManager(), "change_language");
                        LannetroDetailsAdapter.this.dialogFragment = dialogFragment;
                    }
                }
            }else if(TextUtils.equals(netStatus, "WIFI")){
            }
            // The new status is stored last because the branches above compare against the old
            // one. playSnappedView reads this field for its own checks.
            LannetroDetailsAdapter.this.netStatus = netStatus;
        }
    }


    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        // Stored first because playSnappedView, the scroll listener and getCurrentHolder all use
        // these fields.
        this.recyclerView = recyclerView;
        layoutManager = recyclerView.getLayoutManager();
        super.onAttachedToRecyclerView(recyclerView);
        // Reads the initial status so the first playSnappedView does not have to wait for a
        // broadcast.
        netStatus = Tools.getNetStatus(this.activity);
        snapHelper.attachToRecyclerView(recyclerView);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener(){

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                // Looked up on every state change, but used only once scrolling is idle.
                View snappedView = snapHelper.findSnapView(layoutManager);
                int position = recyclerView.getChildAdapterPosition(snappedView);


                if(newState == RecyclerView.SCROLL_STATE_IDLE){
                    // Near the end of the list, ask for more. With 10 videos there are 11 rows, so
                    // snapped positions 7 to 10 trigger a request. The flag tells the listener
                    // whether the snapped page is the one already current.
                    if (position > getItemCount() - 5 && listener != null && !TimeUtils.isRapidClick()){
                        listener.onLoadMore(snappedView == LannetroDetailsAdapter.this.currentView);
                    }
                    // Settled back on the current page: keep it playing instead of restarting it.
                    if(TextUtils.equals((String) snappedView.getTag(), (String)currentTag)){
                        return;
                    }

                    // show the double-tap tip once, after the first tip was seen
                    if (!CachePrefs.getNewsPrefs().getBoolean("lannetro_tip_1", true)
                            && CachePrefs.getNewsPrefs().getBoolean("lannetro_tip_2", true)) {
                        // The flag is cleared before the tip is shown, so the tip appears at most
                        // once.
                        CachePrefs.getNewsPrefs().edit().putBoolean("lannetro_tip_2", false).apply();
                        View tipView = LayoutInflater.from(activity).inflate(R.layout.dialog_fragment_tip1, null, false);
                        ((TextView) tipView.findViewById(R.id.tvb))
                                .setText(AppContext.context.getString(R.string.double_tap_like));
                        activity.popupWindow = new PopupWindow(tipView, -2, -2);
                        activity.popupWindow.setTouchInterceptor(new TipTouchInterceptor(activity));
                        activity.popupWindow.showAtLocation(activity.videoList, 17, 0, 0);
                    }
                    // Every rest on a different page switches playback to it.
                    playSnappedView();
                }
            }
        });
        // Posted twice so the first playSnappedView runs after work already queued on the view,
        // giving the first layout time to place a page for findSnapView. It is skipped for an
        // empty list because there is nothing to play.
        if (videos != null && !videos.isEmpty()) {
            recyclerView.post(() -> {
                recyclerView.post(() -> {
                    playSnappedView();
                });
            });
        }

        if(netStatusReceiver == null){
            netStatusReceiver = new NetStatusReceiver();
        }
        // Connectivity broadcasts drive NetStatusReceiver.
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        activity.registerReceiver(netStatusReceiver, filter);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((VideoViewHolderBase) holder).bind(videos, position);
        // Track each video holder once. Comparing identity against the weak references prevents
        // duplicates when a holder is rebound to another position.
        if (holder instanceof LannetroVideoHolder){
            boolean contains = false;
            for (WeakReference<LannetroVideoHolder> lannetroVideoHolderWeakReference : holders) {
                if (lannetroVideoHolderWeakReference.get() == holder){
                    contains = true;
                    break;
                }
            }
            if (!contains){
                holders.add(new WeakReference<>((LannetroVideoHolder) holder));
            }

        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Type 0 gets a video page; any other type gets the loading footer.
        if (viewType == 0){
            return new LannetroVideoHolder(activity, LayoutInflater.from(parent.getContext()).inflate(R.layout.item_lannetro, parent, false));
        }else{
            return new VideoViewHolder(activity, LayoutInflater.from(parent.getContext()).inflate(R.layout.item_lannetro_loading, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List payloads) {
        VideoViewHolderBase viewHolder = (VideoViewHolderBase) holder;
        // A full rebind goes through super, which calls the two-argument onBindViewHolder. A
        // non-empty payload lets the holder apply a partial update through bindPayload.
        if (payloads.isEmpty()){
            super.onBindViewHolder(viewHolder, position, payloads);
        }else {
            viewHolder.bindPayload(videos, position, payloads);
        }
    }

    /**
     * currentViewLoaded is true when the request comes from a scroll that settled on the page
     * already current, and false when it comes from getItemCount.
     */
    public interface LoadMoreListener {
        void onLoadMore(boolean currentViewLoaded);
    }
}
