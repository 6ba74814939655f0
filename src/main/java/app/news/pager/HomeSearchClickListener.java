/*
 * Search-bar click handler on the home fragment. It reports a button click with refer search_bar,
 * then starts the search screen.
 */
package app.news.pager;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.fentedex.news.fragment.HomeFragment;
import com.fentedex.news.search.ui.SearchActivity;

import app.identity.NewsUtils;
import app.report.Report;

public class HomeSearchClickListener implements View.OnClickListener {
    public final HomeFragment fragment;

    public HomeSearchClickListener(HomeFragment fragment) {
        this.fragment = fragment;
    }

    public void onClick(View v) {
        Report.Builder builder = new Report.Builder();
        builder.action = "button_click";
        builder.refer = "search_bar";
        NewsUtils.reportNewsEvent(builder.build());
        FragmentActivity activity = fragment.getActivity();
        // The report is sent even when the fragment has no activity; in that case only the launch
        // is skipped.
        if (activity != null) {
            SearchActivity.SearchLauncher.start(activity, null);
        }
    }
}
