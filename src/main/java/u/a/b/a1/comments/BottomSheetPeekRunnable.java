/*
 * Makes a bottom sheet's content area transparent and sizes the sheet to its content. When run, it
 * clears the parent's background. If the parent's CoordinatorLayout params carry a
 * BottomSheetBehavior, it sets the peek height to the view's measured height and skips the
 * collapsed state. The fragment argument is not stored.
 */
package u.a.b.a1.comments;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.fentedex.news.lannetro.fragment.CommnetListDialogFragment;
import com.google.android.material.bottomsheet.BottomSheetBehavior;

public class BottomSheetPeekRunnable implements Runnable {

    public final View view;

    public BottomSheetPeekRunnable(CommnetListDialogFragment fragment, View view) {
        this.view = view;
    }

    @Override
    public void run() {

        // The view's parent must be a View laid out in a CoordinatorLayout, otherwise the casts
        // throw; if the view has not been measured yet, the peek height becomes 0.
        View parent = (View) view.getParent();
        parent.setBackground(new ColorDrawable(Color.TRANSPARENT));
        CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) parent.getLayoutParams();
        BottomSheetBehavior behavior = (BottomSheetBehavior) params.getBehavior();
        if (behavior != null) {
            behavior.setPeekHeight(view.getMeasuredHeight());
            // With skipCollapsed set, a sheet being hidden from the expanded state goes straight
            // to hidden instead of stopping at the peek height.
            behavior.setSkipCollapsed(true);
        }
    }
}
