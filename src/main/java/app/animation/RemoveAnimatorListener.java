/*
 * Listener for one RecyclerView item's remove animation on a NoSnapItemAnimator. Start dispatches
 * remove-starting. End detaches the listener, restores full opacity, dispatches remove-finished,
 * drops the holder from removeAnimations and calls dispatchFinishedWhenDone.
 */
package app.animation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.view.ViewPropertyAnimator;

import androidx.recyclerview.widget.RecyclerView;

import com.fentedex.news.base.NoSnapItemAnimator;

public class RemoveAnimatorListener extends AnimatorListenerAdapter {
    public final NoSnapItemAnimator itemAnimator;
    public final RecyclerView.ViewHolder viewHolder;
    public final ViewPropertyAnimator viewAnimator;
    public final View itemView;

    public RemoveAnimatorListener(NoSnapItemAnimator itemAnimator, RecyclerView.ViewHolder viewHolder, ViewPropertyAnimator viewAnimator, View itemView) {
        this.itemAnimator = itemAnimator;
        this.viewHolder = viewHolder;
        this.viewAnimator = viewAnimator;
        this.itemView = itemView;
    }

    @Override
    public void onAnimationStart(Animator animator) {
        itemAnimator.dispatchRemoveStarting(viewHolder);
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        viewAnimator.setListener(null);
        // Alpha is reset because the removed holder's view can be recycled. This also covers
        // cancel, since Android calls onAnimationEnd after onAnimationCancel.
        itemView.setAlpha(1.0F);
        itemAnimator.dispatchRemoveFinished(viewHolder);
        itemAnimator.removeAnimations.remove(viewHolder);
        itemAnimator.dispatchFinishedWhenDone();
    }
}
