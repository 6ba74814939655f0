package app.ui.views;

import com.fentedex.news.widget.CommentBottomView;
import com.like.LikeButton;

import u.j.d;

/**
 * One callback sends a like action with true and the other with false, both through
 * CommentBottomView.
 */
public class CommentLikeListener implements d {

    public final CommentBottomView bottomView;

    public CommentLikeListener(CommentBottomView bottomView) {
        this.bottomView = bottomView;
    }

    @Override
    public void a(LikeButton likeButton) {
        CommentBottomView.sendLikeAction(bottomView, true);
    }

    @Override
    public void b(LikeButton likeButton) {
        CommentBottomView.sendLikeAction(bottomView, false);
    }
}
