/*
 * Finishes the async inflation of a TabItemView. It adds the inflated layout, binds the child view
 * fields, and marks the tab inflated. Then it replays each stored property through its setter, so
 * values set before inflation reach the views.
 */
package app.ui.views;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.asynclayoutinflater.view.AsyncLayoutInflater;

public class TabInflateListener implements AsyncLayoutInflater.OnInflateFinishedListener {
    public final TabItemView tab;

    public TabInflateListener(TabItemView tab) {
        this.tab = tab;
    }

    @Override
    public void onInflateFinished(@NonNull View view, int resId, @Nullable ViewGroup parent) {
        tab.addView(view);
        TabItemView.bindViews(tab);
        // The flag must be set before the setters below run. Otherwise each setter would only
        // store its value and return early.
        tab.inflated = true;
        tab.setAllCaps(tab.allCaps);
        tab.setTextAppearance(tab.textAppearanceRes);
        tab.setName(tab.name);
        tab.setLogo(tab.logoRes);
        tab.setBg(tab.bgUrl);
        tab.setNew(tab.showNew);
        tab.setSelect(tab.selected);
    }
}
