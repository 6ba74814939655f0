/*
 * Drag callback for an AppBarLayout whose canDrag returns true for every layout, so dragging the
 * bar is always allowed.
 */
package app.ui.views;

import androidx.annotation.NonNull;

import com.fentedex.news.widget.WhlBehavior;
import com.google.android.material.appbar.AppBarLayout;

public class AppBarLayoutDragCallback extends AppBarLayout.Behavior.DragCallback {

    public AppBarLayoutDragCallback(WhlBehavior behavior) {
    }

    @Override
    public boolean canDrag(@NonNull AppBarLayout appBarLayout) {
        return true;
    }
}
