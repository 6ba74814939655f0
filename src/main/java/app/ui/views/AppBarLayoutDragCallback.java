package app.ui.views;

import androidx.annotation.NonNull;

import com.fentedex.news.widget.AppBarLayoutBehavior;
import com.google.android.material.appbar.AppBarLayout;

/**
 * canDrag always returns true, so the app bar can be dragged in every state; the behavior argument
 * is ignored.
 */
public class AppBarLayoutDragCallback extends AppBarLayout.BaseBehavior.BaseDragCallback {

    public AppBarLayoutDragCallback(AppBarLayoutBehavior behavior) {
    }

    @Override
    public boolean canDrag(@NonNull AppBarLayout appBarLayout) {
        return true;
    }
}
