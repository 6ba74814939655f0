/*
 * Forwards LikeButton toggles to the owning CommentBottomView through its static sendLikeAction,
 * sending true on like and false on unlike. The LikeButton argument itself is not passed on.
 */
package app.ui.views;

import com.fentedex.news.widget.CommentBottomView;
import com.like.LikeButton;

import com.like.OnLikeListener;

public class CommentLikeListener implements OnLikeListener {

    public final CommentBottomView bottomView;

    public CommentLikeListener(CommentBottomView bottomView) {
        this.bottomView = bottomView;
    }

    @Override
    public void liked(LikeButton likeButton) {
        CommentBottomView.sendLikeAction(bottomView, true);
    }

    @Override
    public void unLiked(LikeButton likeButton) {
        CommentBottomView.sendLikeAction(bottomView, false);
    }
}
