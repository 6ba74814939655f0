package com.fentedex.news.base;

import android.view.View;
import android.view.ViewPropertyAnimator;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import java.util.ArrayList;
import java.util.List;

import app.animation.AddAnimatorListener;
import app.animation.MoveAnimatorListener;
import app.animation.NewChangeAnimatorListener;
import app.animation.OldChangeAnimatorListener;
import app.animation.RemoveAnimatorListener;

/**
 * Item animator that fades items in and out and slides moved ones, all started together in one
 * pass (no staging of removals before moves and additions), so nothing snaps while the list
 * settles. The listeners in app.animation finish each animation.
 */
public class NoSnapItemAnimator extends SimpleItemAnimator {

    public static class ChangeInfo {
        public RecyclerView.ViewHolder oldHolder;
        public RecyclerView.ViewHolder newHolder;
        public int fromX;
        public int fromY;
        public int toX;
        public int toY;

        public ChangeInfo(RecyclerView.ViewHolder oldHolder, RecyclerView.ViewHolder newHolder,
                          int fromX, int fromY, int toX, int toY) {
            this.oldHolder = oldHolder;
            this.newHolder = newHolder;
            this.fromX = fromX;
            this.fromY = fromY;
            this.toX = toX;
            this.toY = toY;
        }
    }

    public static class MoveInfo {
        public final RecyclerView.ViewHolder holder;
        public final int fromX;
        public final int fromY;
        public final int toX;
        public final int toY;

        public MoveInfo(RecyclerView.ViewHolder holder, int fromX, int fromY, int toX, int toY) {
            this.holder = holder;
            this.fromX = fromX;
            this.fromY = fromY;
            this.toX = toX;
            this.toY = toY;
        }
    }

    public final List<RecyclerView.ViewHolder> pendingRemovals = new ArrayList<>();
    public final List<RecyclerView.ViewHolder> pendingAdditions = new ArrayList<>();
    public final List<MoveInfo> pendingMoves = new ArrayList<>();
    public final List<ChangeInfo> pendingChanges = new ArrayList<>();

    public final List<RecyclerView.ViewHolder> addAnimations = new ArrayList<>();
    public final List<RecyclerView.ViewHolder> moveAnimations = new ArrayList<>();
    public final List<RecyclerView.ViewHolder> removeAnimations = new ArrayList<>();
    public final List<RecyclerView.ViewHolder> changeAnimations = new ArrayList<>();

    @Override
    public boolean animateRemove(RecyclerView.ViewHolder holder) {
        holder.itemView.animate().cancel();
        pendingRemovals.add(holder);
        return true;
    }

    @Override
    public boolean animateAdd(RecyclerView.ViewHolder holder) {
        holder.itemView.animate().cancel();
        holder.itemView.setAlpha(0f);
        pendingAdditions.add(holder);
        return true;
    }

    @Override
    public boolean animateMove(RecyclerView.ViewHolder holder, int fromX, int fromY, int toX, int toY) {
        View view = holder.itemView;
        fromX += (int) view.getTranslationX();
        fromY += (int) view.getTranslationY();
        view.animate().cancel();
        int deltaX = toX - fromX;
        int deltaY = toY - fromY;
        if (deltaX == 0 && deltaY == 0) {
            dispatchMoveFinished(holder);
            return false;
        }
        if (deltaX != 0) {
            view.setTranslationX(-deltaX);
        }
        if (deltaY != 0) {
            view.setTranslationY(-deltaY);
        }
        pendingMoves.add(new MoveInfo(holder, fromX, fromY, toX, toY));
        return true;
    }

    @Override
    public boolean animateChange(RecyclerView.ViewHolder oldHolder, RecyclerView.ViewHolder newHolder,
                                 int fromX, int fromY, int toX, int toY) {
        if (oldHolder == newHolder) {
            return animateMove(oldHolder, fromX, fromY, toX, toY);
        }
        float prevTranslationX = oldHolder.itemView.getTranslationX();
        float prevTranslationY = oldHolder.itemView.getTranslationY();
        float prevAlpha = oldHolder.itemView.getAlpha();
        oldHolder.itemView.animate().cancel();
        int deltaX = (int) (toX - fromX - prevTranslationX);
        int deltaY = (int) (toY - fromY - prevTranslationY);
        oldHolder.itemView.setTranslationX(prevTranslationX);
        oldHolder.itemView.setTranslationY(prevTranslationY);
        oldHolder.itemView.setAlpha(prevAlpha);
        if (newHolder != null) {
            newHolder.itemView.animate().cancel();
            newHolder.itemView.setTranslationX(-deltaX);
            newHolder.itemView.setTranslationY(-deltaY);
            newHolder.itemView.setAlpha(0f);
        }
        pendingChanges.add(new ChangeInfo(oldHolder, newHolder, fromX, fromY, toX, toY));
        return true;
    }

    @Override
    public void runPendingAnimations() {
        if (pendingRemovals.isEmpty() && pendingMoves.isEmpty() && pendingChanges.isEmpty()
                && pendingAdditions.isEmpty()) {
            return;
        }
        for (RecyclerView.ViewHolder holder : pendingRemovals) {
            View view = holder.itemView;
            ViewPropertyAnimator animation = view.animate();
            removeAnimations.add(holder);
            animation.setDuration(getRemoveDuration()).alpha(0f)
                    .setListener(new RemoveAnimatorListener(this, holder, animation, view)).start();
        }
        pendingRemovals.clear();
        for (MoveInfo move : pendingMoves) {
            View view = move.holder.itemView;
            int deltaX = move.toX - move.fromX;
            int deltaY = move.toY - move.fromY;
            if (deltaX != 0) {
                view.animate().translationX(0f);
            }
            if (deltaY != 0) {
                view.animate().translationY(0f);
            }
            ViewPropertyAnimator animation = view.animate();
            moveAnimations.add(move.holder);
            animation.setDuration(getMoveDuration())
                    .setListener(new MoveAnimatorListener(this, move.holder, deltaX, view, deltaY, animation)).start();
        }
        pendingMoves.clear();
        for (ChangeInfo change : pendingChanges) {
            if (change.oldHolder != null) {
                View view = change.oldHolder.itemView;
                ViewPropertyAnimator oldAnimation = view.animate().setDuration(getChangeDuration());
                changeAnimations.add(change.oldHolder);
                oldAnimation.translationX(change.toX - change.fromX);
                oldAnimation.translationY(change.toY - change.fromY);
                oldAnimation.alpha(0f)
                        .setListener(new OldChangeAnimatorListener(this, change, oldAnimation, view)).start();
            }
            if (change.newHolder != null) {
                View newView = change.newHolder.itemView;
                ViewPropertyAnimator newAnimation = newView.animate();
                changeAnimations.add(change.newHolder);
                newAnimation.translationX(0f).translationY(0f).setDuration(getChangeDuration()).alpha(1f)
                        .setListener(new NewChangeAnimatorListener(this, change, newAnimation, newView)).start();
            }
        }
        pendingChanges.clear();
        for (RecyclerView.ViewHolder holder : pendingAdditions) {
            View view = holder.itemView;
            ViewPropertyAnimator animation = view.animate();
            addAnimations.add(holder);
            animation.alpha(1f).setDuration(getAddDuration())
                    .setListener(new AddAnimatorListener(this, holder, view, animation)).start();
        }
        pendingAdditions.clear();
    }

    @Override
    public void endAnimation(@NonNull RecyclerView.ViewHolder item) {
        View view = item.itemView;
        view.animate().cancel();
        for (int i = pendingMoves.size() - 1; i >= 0; i--) {
            if (pendingMoves.get(i).holder == item) {
                view.setTranslationY(0f);
                view.setTranslationX(0f);
                dispatchMoveFinished(item);
                pendingMoves.remove(i);
            }
        }
        for (int i = pendingChanges.size() - 1; i >= 0; i--) {
            ChangeInfo change = pendingChanges.get(i);
            if (change.oldHolder == item || change.newHolder == item) {
                view.setAlpha(1f);
                view.setTranslationX(0f);
                view.setTranslationY(0f);
                dispatchChangeFinished(item, change.oldHolder == item);
                if (change.oldHolder == item) {
                    change.oldHolder = null;
                } else {
                    change.newHolder = null;
                }
                if (change.oldHolder == null && change.newHolder == null) {
                    pendingChanges.remove(i);
                }
            }
        }
        if (pendingRemovals.remove(item)) {
            view.setAlpha(1f);
            dispatchRemoveFinished(item);
        }
        if (pendingAdditions.remove(item)) {
            view.setAlpha(1f);
            dispatchAddFinished(item);
        }
        dispatchFinishedWhenDone();
    }

    @Override
    public boolean isRunning() {
        return !pendingAdditions.isEmpty() || !pendingChanges.isEmpty() || !pendingMoves.isEmpty()
                || !pendingRemovals.isEmpty() || !moveAnimations.isEmpty() || !removeAnimations.isEmpty()
                || !addAnimations.isEmpty() || !changeAnimations.isEmpty();
    }

    /**
     * Tells RecyclerView that all animations are over once nothing is pending or running.
     */
    public void dispatchFinishedWhenDone() {
        if (!isRunning()) {
            dispatchAnimationsFinished();
        }
    }

    @Override
    public void endAnimations() {
        for (int i = pendingMoves.size() - 1; i >= 0; i--) {
            MoveInfo move = pendingMoves.remove(i);
            move.holder.itemView.setTranslationX(0f);
            move.holder.itemView.setTranslationY(0f);
            dispatchMoveFinished(move.holder);
        }
        for (int i = pendingRemovals.size() - 1; i >= 0; i--) {
            dispatchRemoveFinished(pendingRemovals.remove(i));
        }
        for (int i = pendingAdditions.size() - 1; i >= 0; i--) {
            RecyclerView.ViewHolder holder = pendingAdditions.remove(i);
            holder.itemView.setAlpha(1f);
            dispatchAddFinished(holder);
        }
        for (int i = pendingChanges.size() - 1; i >= 0; i--) {
            ChangeInfo change = pendingChanges.remove(i);
            if (change.oldHolder != null) {
                change.oldHolder.itemView.setAlpha(1f);
                change.oldHolder.itemView.setTranslationX(0f);
                change.oldHolder.itemView.setTranslationY(0f);
                dispatchChangeFinished(change.oldHolder, true);
            }
            if (change.newHolder != null) {
                change.newHolder.itemView.setAlpha(1f);
                change.newHolder.itemView.setTranslationX(0f);
                change.newHolder.itemView.setTranslationY(0f);
                dispatchChangeFinished(change.newHolder, false);
            }
        }
        cancelAll(removeAnimations);
        cancelAll(moveAnimations);
        cancelAll(addAnimations);
        cancelAll(changeAnimations);
        dispatchAnimationsFinished();
    }

    public void cancelAll(List<RecyclerView.ViewHolder> viewHolders) {
        for (int i = viewHolders.size() - 1; i >= 0; i--) {
            if (i < viewHolders.size()) {
                viewHolders.get(i).itemView.animate().cancel();
            }
        }
    }
}
