/*
 * Reacts to player events for one LannetroVideoHolder by writing straight into its public fields.
 * State changes track whether playback has reached ready, count later rebuffers in replayCount and
 * bring the cover back on idle. The first rendered frame hides the cover, reports the start-up
 * cost and may show a one-time swipe tip. An error opens a retry dialog. The cover, pause icon and
 * dialogFragment are the same fields the holder's own click and gesture code reads.
 */
package app.lannetro.detail.ui;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.fentedex.common.widget.CommonDialogFragment;
import com.fentedex.news.lannetro.activity.LannetroDetailsActivity;
import com.transsnet.news.more.ngblog.R;

import app.lannetro.detail.activity.TipTouchInterceptor;
import app.context.AppContext;
import app.identity.NewsUtils;
import app.util.CachePrefs;
import app.player.VideoPlayer;
import com.google.android.exoplayer2.ExoPlaybackException;

public class LannetroPlayerListener implements VideoPlayer.PlayerCallback {

    /**
     * Owning holder; bind creates one listener per holder alongside its player, so every callback
     * acts on that page.
     */
    public final LannetroVideoHolder holder;

    public LannetroPlayerListener(LannetroVideoHolder holder) {
        this.holder = holder;
    }

    // playback state changed: 1 idle, 2 buffering, 3 ready
    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        if (playWhenReady) {
            // updateLoading shows the spinner only while the player reports buffering; while
            // playWhenReady is false the spinner keeps its last state.
            holder.updateLoading();
        }

        switch (playbackState) {
            case 2:
                // Buffering before the first ready state is initial loading, so it is not counted.
                if (!holder.playbackReady) {
                    break;
                }
                // count buffering after playback was ready
                holder.replayCount++;
                break;
            case 3:
                holder.playbackReady = true;
                break;
            case 1:
                // Idle clears the ready flag so the next load's initial buffering is again
                // ignored, and shows the cover over the empty player.
                holder.playbackReady = false;
                holder.coverView.setVisibility(View.VISIBLE);
                break;
        }
    }

    // first frame rendered
    @Override
    public void onRenderedFirstFrame() {
        holder.coverView.setVisibility(View.INVISIBLE);
        long cost = System.currentTimeMillis() - holder.startTime;
        // A startTime below 1 means no start was recorded, since bind resets it to 0; without this
        // the cost would be the whole epoch time in milliseconds.
        if (holder.startTime < 1L) {
            cost = 0L;
        }
        NewsUtils.reportEvent(null, holder.video.id, "1",
                "lannetro_firstframe", "lannetro_detail", cost);
        LannetroDetailsActivity activity = holder.activity;
        int position = holder.getAdapterPosition();

        // show the swipe tip once
        if (CachePrefs.getNewsPrefs().getBoolean("lannetro_tip_1", true)) {
            // Needs an adapter and at least two items after this one: with 5 items the tip can
            // show only on positions 0 to 2.
            if (activity.adapter != null && position < activity.adapter.getItemCount() - 1 - 1) {
                // The flag is cleared before the popup shows, so the tip does not appear again
                // while the stored value stays false.
                CachePrefs.getNewsPrefs().edit().putBoolean("lannetro_tip_1", false).apply();
                View contentView = LayoutInflater.from(activity).inflate(R.layout.dialog_fragment_tip, null, false);
                TextView tip = contentView.findViewById(R.id.tvb);
                tip.setText(AppContext.context.getString(R.string.drag_up_to_switch));
                activity.popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // The popup is kept on the activity, its touches go to TipTouchInterceptor, and it
                // is centred over the video list.
                activity.popupWindow.setTouchInterceptor(new TipTouchInterceptor(activity));
                activity.popupWindow.showAtLocation(activity.videoList, Gravity.CENTER, 0, 0);
            }
        }
    }

    // playback error
    @Override
    public void onPlayerError(ExoPlaybackException error) {
        if (holder.dialogFragment != null) {
            holder.dialogFragment.dismissAllowingStateLoss();
        }
        // The pause icon marks the page as paused; LikeGestureListener reads it, so the next
        // single tap resumes.
        holder.pauseIcon.setVisibility(View.VISIBLE);
        Resources resources = holder.activity.getResources();
        String msg = resources.getString(R.string.lannetro_load_failed);
        CommonDialogFragment.OnDismissClickListener onDismissClickListener = new CommonDialogFragment.OnDismissClickListener() {
            @Override
            public void onDismiss(View view, Object data) {
            }
        };
        String cancel = holder.activity.getResources().getString(R.string.cancel);
        CommonDialogFragment.OnCancelClickListener onCancelClickListener = new CommonDialogFragment.OnCancelClickListener() {
            @Override
            public void onCancelAction(View view, Object data) {
            }
        };
        String retry = holder.activity.getResources().getString(R.string.retry);
        CommonDialogFragment.OnOkClickListener onOkClickListener = new CommonDialogFragment.OnOkClickListener() {
            @Override
            public void onOkAction(View view) {
                // Retry resumes the existing player and hides the pause icon; it does not rebuild
                // the media source.
                holder.resumePlayback();
            }
        };
        FragmentManager mgr = holder.activity.getSupportFragmentManager();
        CommonDialogFragment fragment = new CommonDialogFragment();
        Bundle bundle = new Bundle();
        // CommonDialogFragment is configured only through these argument keys, with the click
        // listeners passed as Parcelables; the cancel and dismiss listeners do nothing.
        bundle.putString("STRING_TITLE", null);
        bundle.putString("STRING_MSG", msg);
        bundle.putString("STRING_OK", retry);
        bundle.putParcelable("ONOKCLICKLISTENER", onOkClickListener);
        bundle.putString("STRING_CANCEL", cancel);
        bundle.putParcelable("ONCANCELCLICKLISTENER", onCancelClickListener);
        bundle.putBoolean("canceledOnTouchOutside", false);
        bundle.putParcelable("CANCELEDONTOUCHOUTSIDE_LISTENER", null);
        bundle.putParcelable("ONDISMISSLISTENER", onDismissClickListener);
        fragment.setArguments(bundle);
        // commitAllowingStateLoss lets the dialog be added even after the activity saved its
        // state, at the price of losing it on restore; the tag is the same one the holder's
        // publisher dialog uses.
        mgr.beginTransaction()
                .add(fragment, "change_language")
                .commitAllowingStateLoss();
        holder.dialogFragment = fragment;
    }

}
