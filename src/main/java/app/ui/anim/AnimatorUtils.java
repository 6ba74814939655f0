/*
 * Builds float property animators with a linear interpolator, a start delay and a duration; the
 * alpha variant fixes the property name to alpha. Neither method starts the animator.
 */
package app.ui.anim;

import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.LinearInterpolator;

public class AnimatorUtils {
    public static long timestamp;

    public static ObjectAnimator createPropertyAnimator(View target, String propertyName, float startValue, float endValue, long duration, long delay) {
        // The property name must match a setter on the target, such as setAlpha for alpha, or the
        // animator cannot drive it.
        ObjectAnimator oa = ObjectAnimator.ofFloat(target, propertyName, startValue, endValue);
        oa.setInterpolator(new LinearInterpolator());
        oa.setStartDelay(delay);
        oa.setDuration(duration);
        return oa;
    }

    public static ObjectAnimator createAlphaAnimator(View target, float startValue, float endValue, long duration, long delay) {
        return AnimatorUtils.createPropertyAnimator(target, "alpha", startValue, endValue, duration, delay);
    }

}
