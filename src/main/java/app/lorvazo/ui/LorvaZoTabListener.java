/*
 * Shows the activity's order button only while the first tab, at position 0, is selected, and
 * hides it with GONE on any other tab; unselecting and reselecting do nothing.
 */
package app.lorvazo.ui;

import android.view.View;

import com.fentedex.news.lorvazo.LorvaZoActivity;
import com.google.android.material.tabs.TabLayout;

public class LorvaZoTabListener implements TabLayout.BaseOnTabSelectedListener {

    public final LorvaZoActivity activity;

    public LorvaZoTabListener(LorvaZoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        activity.orderButton.setVisibility(tab.getPosition() == 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {}

    @Override
    public void onTabReselected(TabLayout.Tab tab) {}
}
