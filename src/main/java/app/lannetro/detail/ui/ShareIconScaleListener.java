/*
 * The animated value must be a Float or the cast throws. Applying it to both axes keeps the icon's
 * proportions, and ShareIconAnimatorListener sets the scale back to 1 when the run ends.
 */
package app.lannetro.detail.ui;

import android.animation.ValueAnimator;

/**
 * Scales the share icon with the animated value.
 */
public class ShareIconScaleListener implements ValueAnimator.AnimatorUpdateListener {

    public final LannetroVideoHolder holder;

    public ShareIconScaleListener(LannetroVideoHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        float val = (float) animation.getAnimatedValue();
        holder.shareIcon.setScaleX(val);
        holder.shareIcon.setScaleY(val);
    }
}
