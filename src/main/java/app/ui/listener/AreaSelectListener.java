/*
 * Forwards each selection change from the area adapter straight to the city-or-state selection
 * activity, passing along whether the selection is now empty.
 */
package app.ui.listener;

import com.fentedex.news.activity.SelectCityOrStateActivity;
import com.fentedex.news.adapter.AreaSelectAdapter;

public class AreaSelectListener implements AreaSelectAdapter.SelectionListener {

    public final SelectCityOrStateActivity activity;

    public AreaSelectListener(SelectCityOrStateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSelectionChanged(boolean empty) {
        activity.onSelectionChanged(empty);
    }
}
