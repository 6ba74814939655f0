/*
 * Shows results for one search query across five swipeable pages: posts, people, news, topics and
 * tribes. start launches it with the query in the searchText extra. onCreate reads that into
 * queryStr, shows it in the search bar, builds one fragment per page with the query in its
 * arguments, and links a TabLayout to the ViewPager2 through a tab mediator. Page order is shared
 * by the fragments, the tab titles and searchTypes, which onTabSelected indexes by tab position to
 * report which page was chosen. View lookups go through findCachedViewById, which keeps each found
 * view in viewCache.
 */
package com.fentedex.news.search.ui;

import android.app.Activity;
import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.transition.Fade;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.interpolator.view.animation.FastOutSlowInInterpolator;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import app.report.Report;
import app.identity.NewsUtils;
import app.resource.id.ResourceIds;
import app.news.main.search.tabs.SearchTabMediator;
import app.news.main.search.tabs.TabTitleStrategy;

import com.fentedex.news.search.fragment.SearchPeopleFragment;
import com.fentedex.news.search.fragment.SearchResultFragment;
import com.fentedex.news.search.fragment.SearchTopicsFragment;
import com.fentedex.news.search.fragment.SearchTribeFragment;
import com.google.android.material.tabs.TabLayout;
import com.transsnet.news.more.ngblog.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

public final class SearchResultActivity extends AppCompatActivity implements TabLayout.OnTabSelectedListener {
    /**
     * Report names in page order, where position 0 is posts and 4 is tribes, so this must stay
     * aligned with the fragment and title lists.
     */
    public final ArrayList<String> searchTypes = CollectionsKt.arrayListOf("search_post", "search_people", "search_news", "search_topics", "search_tribes");
    /**
     * The query being shown, also read by ClickListener to reopen the search screen.
     */
    public String queryStr;
    public HashMap viewCache;

    public SearchResultActivity() {
    }

    public static final void start(Context context, String searchText) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        // Null or empty text starts nothing.
        if (searchText == null || searchText.length() == 0) {
            return;
        }
        Intent intent = new Intent(context, SearchResultActivity.class).putExtra("searchText", searchText);
        // A scene transition needs an Activity and API 21 or later; otherwise the screen opens
        // without it.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP || !(context instanceof Activity)) {
            context.startActivity(intent);
        } else {
            context.startActivity(intent, ActivityOptions.makeSceneTransitionAnimation((Activity) context).toBundle());
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Content transitions must be requested before setContentView below, since window
            // features cannot be requested after content is added.
            this.getWindow().requestFeature(Window.FEATURE_CONTENT_TRANSITIONS);
            Window window = this.getWindow();
            Intrinsics.checkExpressionValueIsNotNull(window, "window");
            // Leaving the screen fades out over 100 ms. Entering fades in over 200 ms, with the
            // status and navigation bar backgrounds left out of the fade.
            Fade fade = new Fade(Fade.OUT);
            fade.setDuration(100);
            window.setReturnTransition(fade);
            Window window2 = this.getWindow();
            Intrinsics.checkExpressionValueIsNotNull(window2, "window");
            Fade fade2 = new Fade(Fade.IN);
            fade2.setDuration(200);
            fade2.excludeTarget(android.R.id.statusBarBackground, true);
            fade2.excludeTarget(android.R.id.navigationBarBackground, true);
            fade2.setInterpolator(new FastOutSlowInInterpolator());
            window2.setEnterTransition(fade2);
        }
        this.setContentView(R.layout.activity_search_result);
        String stringExtra = this.getIntent().getStringExtra("searchText");
        // A missing extra becomes an empty query rather than null.
        if (stringExtra == null) {
            stringExtra = "";
        }
        this.queryStr = stringExtra;
        TextView textView = (TextView) this.findCachedViewById(ResourceIds.tv_search);
        Intrinsics.checkExpressionValueIsNotNull(textView, "tv_search");
        if (this.queryStr == null) {
            Intrinsics.throwUninitializedPropertyAccessException("queryStr");
            throw null;
        }
        // Shows the query, then wires the search text, back button and clear button to
        // ClickListener indexes 0, 1 and 2.
        textView.setText(this.queryStr);
        ((TextView) this.findCachedViewById(ResourceIds.tv_search)).setOnClickListener(new ClickListener(0, this));
        ((AppCompatImageView) this.findCachedViewById(ResourceIds.btn_back)).setOnClickListener(new ClickListener(1, this));
        ((ImageView) this.findCachedViewById(ResourceIds.clear_text)).setOnClickListener(new ClickListener(2, this));
        // One page per search kind, where the add order sets each page's position.
        ArrayList<Fragment> pageFragments = new ArrayList<>();
        if (this.queryStr == null) {
            Intrinsics.throwUninitializedPropertyAccessException("queryStr");
            throw null;
        }
        SearchResultFragment postsResultFragment = new SearchResultFragment();
        Bundle postsArgs = new Bundle();
        // SearchResultFragment serves both posts and news, told apart by NEWS_LIST_TYPE 0 and 1,
        // and reads the query under queryStr. The other three pages read it under QUERY_STRING.
        postsArgs.putInt("NEWS_LIST_TYPE", 0);
        postsArgs.putString("queryStr", this.queryStr);
        postsResultFragment.setArguments(postsArgs);
        pageFragments.add(postsResultFragment);
        if (this.queryStr == null) {
            Intrinsics.throwUninitializedPropertyAccessException("queryStr");
            throw null;
        }
        SearchPeopleFragment searchPeopleFragment = new SearchPeopleFragment();
        Bundle peopleArgs = new Bundle();
        peopleArgs.putString("QUERY_STRING", this.queryStr);
        searchPeopleFragment.setArguments(peopleArgs);
        pageFragments.add(searchPeopleFragment);
        if (this.queryStr == null) {
            Intrinsics.throwUninitializedPropertyAccessException("queryStr");
            throw null;
        }
        SearchResultFragment newsResultFragment = new SearchResultFragment();
        Bundle newsArgs = new Bundle();
        newsArgs.putInt("NEWS_LIST_TYPE", 1);
        newsArgs.putString("queryStr", this.queryStr);
        newsResultFragment.setArguments(newsArgs);
        pageFragments.add(newsResultFragment);
        if (this.queryStr == null) {
            Intrinsics.throwUninitializedPropertyAccessException("queryStr");
            throw null;
        }
        SearchTopicsFragment searchTopicsFragment = new SearchTopicsFragment();
        Bundle topicsArgs = new Bundle();
        topicsArgs.putString("QUERY_STRING", this.queryStr);
        searchTopicsFragment.setArguments(topicsArgs);
        pageFragments.add(searchTopicsFragment);
        if (this.queryStr == null) {
            Intrinsics.throwUninitializedPropertyAccessException("queryStr");
            throw null;
        }
        SearchTribeFragment searchTribeFragment = new SearchTribeFragment();
        Bundle tribesArgs = new Bundle();
        tribesArgs.putString("QUERY_STRING", this.queryStr);
        searchTribeFragment.setArguments(tribesArgs);
        pageFragments.add(searchTribeFragment);
        // The adapter must be set on the pager before the mediator attaches below, or attaching
        // throws.
        SearchPagerAdapter searchPagerAdapter = new SearchPagerAdapter(this, pageFragments);
        ViewPager2 viewPager2 = (ViewPager2) this.findCachedViewById(ResourceIds.viewPager);
        Intrinsics.checkExpressionValueIsNotNull(viewPager2, "viewPager");
        viewPager2.setAdapter(searchPagerAdapter);
        // Titles go in the same order as pageFragments and are handed to the mediator's title
        // strategy.
        ArrayList<String> tabTitles = new ArrayList<>();
        tabTitles.add(getString(R.string.search_posts));
        tabTitles.add(getString(R.string.search_people));
        tabTitles.add(getString(R.string.search_news));
        tabTitles.add(getString(R.string.search_topics));
        tabTitles.add(getString(R.string.search_tribes));
        ((TabLayout) this.findCachedViewById(ResourceIds.tab)).addOnTabSelectedListener(this);
        // The activity itself listens to tab selection for reporting. The mediator keeps tabs and
        // pages in step.
        SearchTabMediator mediator = new SearchTabMediator((TabLayout) this.findCachedViewById(ResourceIds.tab), (ViewPager2) this.findCachedViewById(ResourceIds.viewPager), new TabTitleStrategy(tabTitles));
        // Attach the tabs to the pager
        if (mediator.attached) {
            // Attaching the same mediator twice is refused.
            throw new IllegalStateException("TabLayoutMediator is already attached");
        }
        // Stores the pager's adapter in the mediator, and a pager without one is refused.
        if ((mediator.adapter = mediator.viewPager.getAdapter()) == null) {
            throw new IllegalStateException("TabLayoutMediator attached before ViewPager2 has an adapter");
        }
        mediator.attached = true;
        // Page changes are forwarded to the tab strip and tab taps to the pager, so each side
        // follows the other.
        SearchTabMediator.PageChangeCallback pageChangeCallback = mediator.pageChangeCallback = new SearchTabMediator.PageChangeCallback(mediator.tabLayout);
        mediator.viewPager.registerOnPageChangeCallback(pageChangeCallback);
        SearchTabMediator.ViewPagerTabListener tabListener = (SearchTabMediator.ViewPagerTabListener) (mediator.tabSelectedListener = new SearchTabMediator.ViewPagerTabListener(mediator.viewPager));
        mediator.tabLayout.addOnTabSelectedListener(tabListener);
        // With autoRefresh set, an observer is registered on the pager adapter so later data
        // changes reach the mediator.
        if (mediator.autoRefresh) {
            SearchTabMediator.AdapterObserver adapterObserver = (SearchTabMediator.AdapterObserver) (mediator.adapterObserver = mediator.new AdapterObserver());
            mediator.adapter.registerAdapterDataObserver(adapterObserver);
        }
        mediator.populateTabs();
        // Finally the tab indicator is moved to the pager's current page with no offset.
        mediator.tabLayout.setScrollPosition(mediator.viewPager.getCurrentItem(), 0.0F, true);
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        int position;
        // A null tab is reported as position 0.
        if (tab != null) {
            position = tab.getPosition();
        } else {
            position = 0;
        }
        Report.Builder report = new Report.Builder();
        report.action = "button_click";
        List<String> elements = this.searchTypes;
        Intrinsics.checkParameterIsNotNull(elements, "$this$getOrNull");
        // Out-of-range positions give a null refer instead of throwing. For example, tab 3 reports
        // search_topics and tab 5 reports null.
        report.refer = (String) (position >= 0 && position <= CollectionsKt.getLastIndex(elements) ? elements.get(position) : null);
        NewsUtils.reportNewsEvent(report.build());
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }

    public View findCachedViewById(int i) {
        // The map is created on first use.
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(i);
        // A null lookup is stored but still counts as a miss, so absent ids are looked up again on
        // each call.
        if (view == null) {
            view = this.findViewById(i);
            this.viewCache.put(i, view);
        }
        return view;
    }

    /**
     * Serves the prebuilt fragments by position, with a page count equal to the list size, five
     * here.
     */
    public static final class SearchPagerAdapter extends FragmentStateAdapter {
        public List<? extends Fragment> fragments;

        public SearchPagerAdapter(FragmentActivity fragmentActivity, List<? extends Fragment> list) {
            super(fragmentActivity);
            Intrinsics.checkParameterIsNotNull(fragmentActivity, "fragmentActivity");
            Intrinsics.checkParameterIsNotNull(list, "fragments");
            this.fragments = list;
        }

        @Override
        public Fragment createFragment(int i) {
            return this.fragments.get(i);
        }

        @Override
        public int getItemCount() {
            return this.fragments.size();
        }
    }
}
