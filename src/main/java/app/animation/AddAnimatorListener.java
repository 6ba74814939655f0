/*
 * Listener for one RecyclerView item's add animation that reports its lifecycle to a
 * NoSnapItemAnimator. On start it dispatches add-starting. On cancel it restores full opacity. On
 * end it detaches itself, dispatches add-finished, takes the holder out of the animator's
 * addAnimations and calls dispatchFinishedWhenDone.
 */
package app.animation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.view.ViewPropertyAnimator;

import androidx.recyclerview.widget.RecyclerView;

import com.fentedex.news.base.NoSnapItemAnimator;

public class AddAnimatorListener extends AnimatorListenerAdapter  {
    public final NoSnapItemAnimator itemAnimator;
    public final RecyclerView.ViewHolder viewHolder;
    public final View itemView;
    public final ViewPropertyAnimator viewAnimator;

    public AddAnimatorListener(NoSnapItemAnimator itemAnimator, RecyclerView.ViewHolder viewHolder, View itemView, ViewPropertyAnimator viewAnimator) {
        this.itemAnimator = itemAnimator;
        this.viewHolder = viewHolder;
        this.itemView = itemView;
        this.viewAnimator = viewAnimator;
    }

    @Override
    public void onAnimationStart(Animator animator) {
        itemAnimator.dispatchAddStarting(this.viewHolder);
    }

    @Override
    public void onAnimationCancel(Animator animator) {
        // Android calls onAnimationEnd after onAnimationCancel, so a cancelled add runs this alpha
        // reset and then the normal end bookkeeping as well.
        itemView.setAlpha(1.0F);
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        // The view's ViewPropertyAnimator is shared by later animations on the same view, so the
        // listener is cleared before this object can fire for one of them.
        viewAnimator.setListener(null);
        itemAnimator.dispatchAddFinished(viewHolder);
        // The holder leaves addAnimations before dispatchFinishedWhenDone runs, so that call
        // already sees this add as removed.
        itemAnimator.addAnimations.remove(viewHolder);
        itemAnimator.dispatchFinishedWhenDone();
    }
}
