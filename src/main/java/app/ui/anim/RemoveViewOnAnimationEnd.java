/*
 * Animator listener that removes the stored image view from the stored container when the
 * animation ends.
 */
package app.ui.anim;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.ViewGroup;
import android.widget.ImageView;

public final class RemoveViewOnAnimationEnd extends AnimatorListenerAdapter {
    public final ViewGroup container;
    public final ImageView imageView;

    public RemoveViewOnAnimationEnd(ViewGroup container, ImageView imageView) {
        this.container = container;
        this.imageView = imageView;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        // onAnimationEnd also fires after a cancel, so a cancelled animation removes the view too.
        this.container.removeView(this.imageView);
    }
}
