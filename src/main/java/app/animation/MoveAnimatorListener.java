/*
 * Listener for one RecyclerView item's move animation, tied to a NoSnapItemAnimator. Start
 * dispatches move-starting. Cancel zeroes the translation on any axis that had a nonzero delta.
 * End detaches the listener, dispatches move-finished, drops the holder from moveAnimations and
 * calls dispatchFinishedWhenDone.
 */
package app.animation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.view.ViewPropertyAnimator;

import androidx.recyclerview.widget.RecyclerView;

import com.fentedex.news.base.NoSnapItemAnimator;

public class MoveAnimatorListener extends AnimatorListenerAdapter {
    public final NoSnapItemAnimator itemAnimator;
    public final RecyclerView.ViewHolder viewHolder;
    /**
     * Horizontal move distance; it is read only to decide whether cancel must reset translationX.
     */
    public final int deltaX;
    public final View itemView;
    public final int deltaY;
    public final ViewPropertyAnimator viewAnimator;

    public MoveAnimatorListener(NoSnapItemAnimator itemAnimator, RecyclerView.ViewHolder viewHolder, int deltaX, View itemView, int deltaY, ViewPropertyAnimator viewAnimator) {
        this.itemAnimator = itemAnimator;
        this.viewHolder = viewHolder;
        this.deltaX = deltaX;
        this.itemView = itemView;
        this.deltaY = deltaY;
        this.viewAnimator = viewAnimator;
    }

    @Override
    public void onAnimationStart(Animator animator) {
        itemAnimator.dispatchMoveStarting(viewHolder);
    }

    @Override
    public void onAnimationCancel(Animator animator) {
        // Only axes that actually moved are reset. For example, deltaX = 0 and deltaY = 40 resets
        // translationY alone. Android then calls onAnimationEnd after this, so the bookkeeping
        // below still runs.
        if (deltaX != 0) {
            itemView.setTranslationX(0.0F);
        }
        if (deltaY != 0) {
            itemView.setTranslationY(0.0F);
        }
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        // The listener is cleared first because the same ViewPropertyAnimator serves later
        // animations on this view.
        viewAnimator.setListener(null);
        itemAnimator.dispatchMoveFinished(viewHolder);
        itemAnimator.moveAnimations.remove(viewHolder);
        itemAnimator.dispatchFinishedWhenDone();
    }
}
