package app.feed;

import android.transition.Transition;

import com.fentedex.news.adapter.VoteOptionAdapter;

/**
 * Ends the move of a vote option row into its voted layout: once the bounds change is over the
 * vote button is hidden, as in a row bound already voted.
 */
public class OptionTransitionListener implements Transition.TransitionListener {

    public final VoteOptionAdapter.VoteOptionViewHolder holder;

    public OptionTransitionListener(VoteOptionAdapter.VoteOptionViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onTransitionStart(Transition transition) {
    }

    @Override
    public void onTransitionEnd(Transition transition) {
        holder.button.setAlpha(0f);
    }

    @Override
    public void onTransitionCancel(Transition transition) {
        holder.button.setAlpha(0f);
    }

    @Override
    public void onTransitionPause(Transition transition) {
    }

    @Override
    public void onTransitionResume(Transition transition) {
    }
}
