/*
 * Adjusts the title's line limit as a MotionLayout transition runs. When the activity has an
 * origin URL, the title is always limited to two lines. Otherwise it is limited to two lines once
 * progress passes 0.2 and has no limit below that.
 */
package app.lorvazo.ui;

import androidx.constraintlayout.motion.widget.MotionLayout;
import androidx.constraintlayout.motion.widget.TransitionAdapter;

import com.fentedex.news.lorvazo.LorvaZoActivity;

public class TitleLinesTransitionListener extends TransitionAdapter {

    public final LorvaZoActivity activity;

    public TitleLinesTransitionListener(LorvaZoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTransitionChange(MotionLayout motionLayout, int startId, int endId, float progress) {
        super.onTransitionChange(motionLayout, startId, endId, progress);
        if (activity.hasOriginUrl) {
            // Each setMaxLines call is guarded by a comparison, so a title that already has the
            // right limit is not set again on every progress step.
            if (activity.titleText.getMaxLines() != 2) {
                activity.titleText.setMaxLines(2);
            }
        } else {
            // E.g. progress 0.15 gives unlimited lines and 0.25 gives two.
            if (progress > 0.2f) {
                if (activity.titleText.getMaxLines() != 2) {
                    activity.titleText.setMaxLines(2);
                }
            } else if (activity.titleText.getMaxLines() != Integer.MAX_VALUE) {
                activity.titleText.setMaxLines(Integer.MAX_VALUE);
            }
        }
    }
}
