/*
 * Listener for the incoming (new) holder's side of a change animation on a NoSnapItemAnimator.
 * Start dispatches change-starting with false, marking the new holder. End restores alpha and both
 * translations, dispatches change-finished, removes the holder from changeAnimations and calls
 * dispatchFinishedWhenDone.
 */
package app.animation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.view.ViewPropertyAnimator;

import com.fentedex.news.base.NoSnapItemAnimator;

public class NewChangeAnimatorListener extends AnimatorListenerAdapter {
    public final NoSnapItemAnimator itemAnimator;
    public final NoSnapItemAnimator.ChangeInfo changeInfo;
    public final ViewPropertyAnimator viewAnimator;
    public final View itemView;

    public NewChangeAnimatorListener(NoSnapItemAnimator itemAnimator, NoSnapItemAnimator.ChangeInfo changeInfo, ViewPropertyAnimator viewAnimator, View itemView) {
        this.itemAnimator = itemAnimator;
        this.changeInfo = changeInfo;
        this.viewAnimator = viewAnimator;
        this.itemView = itemView;
    }

    @Override
    public void onAnimationStart(Animator animator) {
        // The false flag tells the animator that this event is for the new holder of the change
        // pair.
        itemAnimator.dispatchChangeStarting(this.changeInfo.newHolder, false);
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        viewAnimator.setListener(null);
        // onAnimationEnd also runs after a cancel, so the view is returned to full opacity and
        // zero offset either way, with no separate cancel handler needed.
        itemView.setAlpha(1.0F);
        itemView.setTranslationX(0.0F);
        itemView.setTranslationY(0.0F);
        itemAnimator.dispatchChangeFinished(changeInfo.newHolder, false);
        itemAnimator.changeAnimations.remove(changeInfo.newHolder);
        itemAnimator.dispatchFinishedWhenDone();
    }
}
