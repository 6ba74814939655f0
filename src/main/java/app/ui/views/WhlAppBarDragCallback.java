/*
 * AppBarLayout drag callback that always allows dragging; canDrag answers true for any layout.
 */
package app.ui.views;

import androidx.annotation.NonNull;

import com.fentedex.news.widget.WhlBehavior;
import com.google.android.material.appbar.AppBarLayout;

public class WhlAppBarDragCallback extends AppBarLayout.Behavior.DragCallback {

    public WhlAppBarDragCallback(WhlBehavior whl) {
    }

    @Override
    public boolean canDrag(@NonNull AppBarLayout appBarLayout) {
        return true;
    }
}
