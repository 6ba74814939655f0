package app.news.main.search.tabs;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;

import java.lang.ref.WeakReference;

/**
 * Keeps the search result tabs and pages in step: a tab per page titled by the strategy, a page
 * change moves the tab indicator and selects the tab, a tab selection moves the pager. The
 * caller attaches it by filling in adapter, the listeners and calling populateTabs().
 */
public final class SearchTabMediator {
    public final TabLayout tabLayout;
    public final ViewPager2 viewPager;
    public final TabTitleStrategy strategy;
    public final boolean autoRefresh;
    public boolean attached;
    public RecyclerView.Adapter<?> adapter;
    public PageChangeCallback pageChangeCallback;
    public TabLayout.OnTabSelectedListener tabSelectedListener;
    public RecyclerView.AdapterDataObserver adapterObserver;

    public SearchTabMediator(TabLayout tabLayout, ViewPager2 viewPager, TabTitleStrategy strategy) {
        this.tabLayout = tabLayout;
        this.viewPager = viewPager;
        this.strategy = strategy;
        this.autoRefresh = true;
    }

    /**
     * Rebuilds the tabs from the adapter's pages and selects the pager's current page.
     */
    public void populateTabs() {
        tabLayout.removeAllTabs();
        if (adapter != null) {
            int count = adapter.getItemCount();
            for (int i = 0; i < count; i++) {
                TabLayout.Tab tab = tabLayout.newTab();
                strategy.onConfigureTab(tab, i);
                tabLayout.addTab(tab, false);
            }
            if (count > 0) {
                int last = tabLayout.getTabCount() - 1;
                int current = Math.min(viewPager.getCurrentItem(), last);
                if (current != tabLayout.getSelectedTabPosition()) {
                    tabLayout.selectTab(tabLayout.getTabAt(current));
                }
            }
        }
    }

    /**
     * Moves the tab indicator while the pager scrolls and selects the tab of the settled page.
     */
    public static final class PageChangeCallback extends ViewPager2.OnPageChangeCallback {
        public final WeakReference<TabLayout> tabLayoutRef;
        public int previousScrollState;
        public int scrollState;

        public PageChangeCallback(TabLayout tabLayout) {
            this.tabLayoutRef = new WeakReference<>(tabLayout);
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            previousScrollState = scrollState;
            scrollState = state;
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            TabLayout tabLayout = tabLayoutRef.get();
            if (tabLayout != null) {
                boolean updateText = scrollState != ViewPager2.SCROLL_STATE_SETTLING
                        || previousScrollState == ViewPager2.SCROLL_STATE_DRAGGING;
                tabLayout.setScrollPosition(position, positionOffset, updateText);
            }
        }

        @Override
        public void onPageSelected(int position) {
            TabLayout tabLayout = tabLayoutRef.get();
            if (tabLayout != null && tabLayout.getSelectedTabPosition() != position
                    && position < tabLayout.getTabCount()) {
                tabLayout.selectTab(tabLayout.getTabAt(position));
            }
        }
    }

    /**
     * Shows the page of the tab the user selected.
     */
    public static final class ViewPagerTabListener implements TabLayout.OnTabSelectedListener {
        public final ViewPager2 viewPager;

        public ViewPagerTabListener(ViewPager2 viewPager) {
            this.viewPager = viewPager;
        }

        @Override
        public void onTabSelected(TabLayout.Tab tab) {
            viewPager.setCurrentItem(tab.getPosition(), true);
        }

        @Override
        public void onTabUnselected(TabLayout.Tab tab) {
        }

        @Override
        public void onTabReselected(TabLayout.Tab tab) {
        }
    }

    /**
     * Rebuilds the tabs whenever the pages change.
     */
    public final class AdapterObserver extends RecyclerView.AdapterDataObserver {
        @Override
        public void onChanged() {
            populateTabs();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            populateTabs();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            populateTabs();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            populateTabs();
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            populateTabs();
        }
    }
}
