/*
 * Animator listener for the share icon. At start it swaps in another share drawable; on end or
 * cancel it restores the default drawable and unit scale, so an interrupted run does not leave the
 * icon scaled or swapped. Scale changes during the run come from elsewhere, such as
 * ShareIconScaleListener.
 */
package app.lannetro.detail.ui;

import android.animation.Animator;

import com.transsnet.news.more.ngblog.R;

public class ShareIconAnimatorListener implements Animator.AnimatorListener {

    public final LannetroVideoHolder holder;

    public ShareIconAnimatorListener(LannetroVideoHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        holder.shareIcon.setImageResource(R.drawable.share_whatsapp);
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        holder.shareIcon.setScaleX(1F);
        holder.shareIcon.setScaleY(1F);
        holder.shareIcon.setImageResource(R.drawable.ic_icon_share);
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        holder.shareIcon.setScaleX(1F);
        holder.shareIcon.setScaleY(1F);
        holder.shareIcon.setImageResource(R.drawable.ic_icon_share);
    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }
}
