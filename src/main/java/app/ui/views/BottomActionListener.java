package app.ui.views;

import androidx.annotation.Nullable;

import com.fentedex.news.widget.BottomActionView;

import app.core.news.like.LikeManager;

/**
 * Error and result events are both ignored for this bottom view.
 */
public class BottomActionListener implements LikeManager.LikeCallback {

    public final BottomActionView bottomView;

    public BottomActionListener(BottomActionView bottomView) {
        this.bottomView = bottomView;
    }

    @Override
    public void onError(@Nullable Throwable e, boolean increase) {
        // No Op
    }

    @Override
    public void onResult(boolean enabled) {
        // No Op
    }
}
