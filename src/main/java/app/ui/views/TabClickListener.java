/*
 * Handles a click on a tab inside a SlidingTabLayout. It finds the tab's index among tabStrip's
 * children, clears the "new" mark on both the channel data and the tab view, and then reports the
 * position to tabSelectListener when one is set.
 */
package app.ui.views;

import android.view.View;

import com.fentedex.news.data.ChannelData;
import com.fentedex.news.widget.SlidingTabLayout;

public class TabClickListener implements View.OnClickListener {

    public final TabItemView tab;
    public final SlidingTabLayout tabLayout;

    public TabClickListener(SlidingTabLayout tabLayout, TabItemView tab) {
        this.tabLayout = tabLayout;
        this.tab = tab;
    }

    @Override
    public void onClick(View view) {
        int position = tabLayout.tabStrip.indexOfChild(view);

        // An index of -1 means the view is not a child of tabStrip, so the click is ignored.
        if (position != -1) {
            // This relies on the channel list being index-aligned with tabStrip's children and
            // holding ChannelData entries.
            ChannelData data = (ChannelData) tabLayout.channelProvider.getChannels().get(position);
            if (data.isNew) {
                tab.setNew(false);
                data.isNew = false;
            }

            if (tabLayout.selectedPosition != position) {
                if (tabLayout.tabSelectListener != null) {
                    tabLayout.tabSelectListener.onTabReselect(position);
                }
            } else if (tabLayout.tabSelectListener != null) {
                tabLayout.tabSelectListener.onTabSelect(position);
            }
        }
    }
}
