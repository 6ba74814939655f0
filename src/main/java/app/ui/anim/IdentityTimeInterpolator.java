/*
 * Time interpolator that returns its input unchanged, which gives a constant-speed animation.
 */
package app.ui.anim;

import android.animation.TimeInterpolator;

public final class IdentityTimeInterpolator implements TimeInterpolator {
    public IdentityTimeInterpolator() {
    }

    @Override
    public float getInterpolation(float input) {
        return input;
    }
}
