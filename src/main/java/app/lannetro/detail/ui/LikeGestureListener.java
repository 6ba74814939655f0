/*
 * Gesture callbacks for one page's PlayerView, fed by the holder's GestureDetector. onDown runs
 * its own double-tap timing through a static timestamp and, on a second quick down, floats an
 * animated heart over the page. The detector's onDoubleTap likes the video through the holder's
 * LikeButton. A confirmed single tap toggles pause, using the pause icon's visibility as the
 * state.
 */
package app.lannetro.detail.ui;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.SystemClock;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.like.LikeButton;
import com.transsnet.news.more.ngblog.R;

import java.util.Random;

import app.ui.anim.AnimatorUtils;
import app.ui.anim.IdentityTimeInterpolator;
import app.ui.anim.RemoveViewOnAnimationEnd;

/**
 * Handles taps on the player: a double tap likes the video, a single tap toggles pause.
 */
public class LikeGestureListener extends GestureDetector.SimpleOnGestureListener {
    /**
     * Uptime of the last down that did not complete a double tap, shared by every page.
     */
    public static long lastDownTime;


    public final LannetroVideoHolder holder;

    public LikeGestureListener(LannetroVideoHolder holder) {
        this.holder = holder;
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        LikeButton likeButton = holder.likeButton;
        // Clicks only when the video is not yet liked, so a double tap never removes a like.
        if (!likeButton.isLiked()) {
            likeButton.onClick(likeButton);
        }
        return super.onDoubleTap(e);
    }

    @Override
    public boolean onDown(MotionEvent e) {
        // a second down within 400 ms counts as a double tap
        long uptimeMillis = SystemClock.uptimeMillis();
        boolean isDoubleTap;
        // Example: downs at 1000 and 1300 ms differ by 300, so the second is a double tap;
        // lastDownTime stays 1000, so a down at 1350 also counts but one at 1450 starts a new
        // window.
        if (Math.abs(uptimeMillis - LikeGestureListener.lastDownTime) < 400L) {
            isDoubleTap = true;
        } else {
            LikeGestureListener.lastDownTime = uptimeMillis;
            isDoubleTap = false;
        }
        if (isDoubleTap) {
            ViewGroup group = (ViewGroup) holder.itemView;
            Context context = group.getContext();
            ImageView imageView = new ImageView(context);
            // A 300 px heart is centred on the tap horizontally and placed 360 px above it: a tap
            // at (500, 1000) gives margins of 350 and 640.
            ConstraintLayout.LayoutParams layoutParams = new ConstraintLayout.LayoutParams(300, 300);
            layoutParams.topToTop = ConstraintLayout.LayoutParams.PARENT_ID;
            layoutParams.leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID;
            layoutParams.leftMargin = (int) e.getX() - 150;
            layoutParams.topMargin = (int) e.getY() - 360;
            imageView.setImageDrawable(context.getResources().getDrawable(R.drawable.lannetro_like));
            imageView.setLayoutParams(layoutParams);
            group.addView(imageView);
            AnimatorSet set = new AnimatorSet();
            AnimatorSet.Builder builder = set.play(AnimatorUtils.createPropertyAnimator(imageView, "scaleX", 2.0f, 0.8f, 100L, 0L)).with(AnimatorUtils.createPropertyAnimator(imageView, "scaleY", 2.0f, 0.8f, 100L, 0L));
            Random random = new Random();
            // Rotation is -30 to 29 degrees and is applied at once with zero duration.
            int nextInt = random.nextInt(60);
            ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(imageView, "rotation", (float) (nextInt - 30));
            objectAnimator.setDuration(0);
            objectAnimator.setStartDelay(0);
            objectAnimator.setInterpolator(new IdentityTimeInterpolator());
            AnimatorSet.Builder with2 = builder.with(objectAnimator).with(AnimatorUtils.createAlphaAnimator(imageView, 0.0F, 1.0F, 100, 0)).with(AnimatorUtils.createPropertyAnimator(imageView, "scaleX", 0.8f, 1.0f, 60, 150)).with(AnimatorUtils.createPropertyAnimator(imageView, "scaleY", 0.8f, 1.0f, 60, 150));
            // The heart rises 1200 px over 800 ms after a 400 ms delay.
            ObjectAnimator objectAnimator2 = ObjectAnimator.ofFloat(imageView, "translationY", new float[]{0.0f, -1200.0f});
            objectAnimator2.setInterpolator(new LinearInterpolator());
            objectAnimator2.setStartDelay(400);
            objectAnimator2.setDuration(800);
            with2.with(objectAnimator2).with(AnimatorUtils.createAlphaAnimator(imageView, 1.0F, 0.0F, 300, 400)).with(AnimatorUtils.createPropertyAnimator(imageView, "scaleX", 1.0f, 3.0f, 700, 400)).with(AnimatorUtils.createPropertyAnimator(imageView, "scaleY", 1.0f, 3.0f, 700, 400));
            set.start();
            // The view and its parent go to RemoveViewOnAnimationEnd, so each heart added above is
            // paired with that listener.
            set.addListener(new RemoveViewOnAnimationEnd(group, imageView));
            // The down is consumed here; other downs fall back to the default result.
            return true;
        }
        return super.onDown(e);
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        // GONE means playing, so the tap pauses; any other visibility, such as after an error,
        // resumes.
        if (holder.pauseIcon.getVisibility() == View.GONE) {
            holder.pauseIcon.setVisibility(View.VISIBLE);
            holder.player.pause();
        } else {
            holder.pauseIcon.setVisibility(View.GONE);
            holder.player.resume();
        }
        return super.onSingleTapConfirmed(e);
    }

}
