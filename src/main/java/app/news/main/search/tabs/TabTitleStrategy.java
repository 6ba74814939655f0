package app.news.main.search.tabs;

import com.google.android.material.tabs.TabLayout;

import java.util.List;

/**
 * Gives each search result tab its title, in page order.
 */
public final class TabTitleStrategy {
    public final List<String> titles;

    public TabTitleStrategy(List<String> titles) {
        this.titles = titles;
    }

    public void onConfigureTab(TabLayout.Tab tab, int position) {
        tab.setText(titles.get(position));
    }
}
