/*
 * Handles clicks on tabs of a CustomTabLayout by finding the clicked view's index in its tab
 * container and reporting it to the layout's tab listener.
 */
package app.ui.views;

import android.view.View;

import com.fentedex.news.widget.CustomTabLayout;

public class CustomTabClickListener implements View.OnClickListener {

    public final CustomTabLayout tabLayout;

    public CustomTabClickListener(CustomTabLayout tabLayout) {
        this.tabLayout = tabLayout;
    }

    @Override
    public void onClick(View v) {
        int position = tabLayout.tabContainer.indexOfChild(v);
        // -1 means the view is not a direct child of the container, so the click is ignored.
        if(position == -1) return;
        if(tabLayout.viewPager.getCurrentItem() != position) {
            if(tabLayout.tabSelectListener != null) {
                tabLayout.tabSelectListener.onTabReselected(position);
            }
        } else {
            if(tabLayout.tabSelectListener != null) {
                tabLayout.tabSelectListener.onTabSelected(position);
            }
        }
    }
}
