/*
 * Listener for the outgoing (old) holder's side of a change animation on a NoSnapItemAnimator.
 * Start dispatches change-starting with true, marking the old holder. End restores alpha and
 * translation, dispatches change-finished, removes the old holder from changeAnimations and calls
 * dispatchFinishedWhenDone.
 */
package app.animation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.view.ViewPropertyAnimator;

import com.fentedex.news.base.NoSnapItemAnimator;

public class OldChangeAnimatorListener extends AnimatorListenerAdapter {
    public final NoSnapItemAnimator itemAnimator;
    public final NoSnapItemAnimator.ChangeInfo changeInfo;
    public final ViewPropertyAnimator viewAnimator;
    public final View itemView;

    public OldChangeAnimatorListener(NoSnapItemAnimator itemAnimator, NoSnapItemAnimator.ChangeInfo changeInfo, ViewPropertyAnimator viewAnimator, View itemView) {
        this.itemAnimator = itemAnimator;
        this.changeInfo = changeInfo;
        this.viewAnimator = viewAnimator;
        this.itemView = itemView;
    }

    @Override
    public void onAnimationStart(Animator animator) {
        // The true flag tells the animator that this event is for the old holder of the change
        // pair.
        itemAnimator.dispatchChangeStarting(changeInfo.oldHolder, true);
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        viewAnimator.setListener(null);
        // The view may be recycled and shown again, so alpha and translation go back to their
        // resting values whether the animation completed or was cancelled.
        itemView.setAlpha(1.0F);
        itemView.setTranslationX(0.0F);
        itemView.setTranslationY(0.0F);
        itemAnimator.dispatchChangeFinished(changeInfo.oldHolder, true);
        itemAnimator.changeAnimations.remove(changeInfo.oldHolder);
        itemAnimator.dispatchFinishedWhenDone();
    }
}
