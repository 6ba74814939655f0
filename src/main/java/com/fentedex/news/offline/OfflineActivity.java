/*
 * Hosts two tabs in a ViewPager2, an offline-download page and a saved-items page, with titles set
 * by TabLayoutMediator. The edit button toggles the saved fragment's edit mode and is visible only
 * while the second page is selected. A TAB intent extra of 1 opens the saved page directly; any
 * other value stays on the first page.
 */
package com.fentedex.news.offline;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.fentedex.common.base.BaseAccountAuthenticatorActivity;
import com.fentedex.news.saved.SavedFragment;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.transsnet.news.more.ngblog.R;

import java.util.ArrayList;
import java.util.List;

public class OfflineActivity extends BaseAccountAuthenticatorActivity {

    public TabLayout tabLayout;
    public ViewPager2 viewPager;


    public AppCompatImageView backButton;

    public RelativeLayout rootLayout;
    public TextView editButton;
    public SavedFragment savedFragment;
    public View dividerLine;

    /**
     * Starts the activity with the given tab index in the TAB extra; only 1 changes the starting
     * page.
     */
    public static void launch(Context context,int index){
        Intent intent = new Intent(context,OfflineActivity.class);
        intent.putExtra("TAB",index);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_offline);
        int index = getIntent().getIntExtra("TAB",0);

        rootLayout = findViewById(R.id.rl);
        backButton = findViewById(R.id.img_back);
        backButton.setOnClickListener(v -> onBackPressed());
        tabLayout = findViewById(R.id.tablayout);
        editButton = findViewById(R.id.edit);
        dividerLine = findViewById(R.id.divider_line);
        viewPager = findViewById(R.id.view_pager);
        editButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button text follows the mode that toggleEditMode returns: the cancel string
                // while editing, the edit string otherwise.
                boolean isEditModel = savedFragment.toggleEditMode();
                if (isEditModel){
                    editButton.setText(R.string.cancel);
                } else {
                    editButton.setText(R.string.edit);
                }
            }
        });
        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageScrollStateChanged(int state) {
                super.onPageScrollStateChanged(state);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // Edit applies only to the saved page at position 1.
                editButton.setVisibility(position == 1?View.VISIBLE : View.GONE);
            }
        });

        final List<Fragment> fragments = new ArrayList<>();
        fragments.add(OfflineSubFragment.newInstance());
        // Reuses a SavedFragment already held by the fragment manager, such as one restored with
        // the activity, so the edit button acts on that instance; otherwise a new one is created.
        savedFragment = findRestoredSavedFragment();
        fragments.add(savedFragment);
        OfflineTabAdapter offlineTabAdapter = new OfflineTabAdapter(this, fragments);
        viewPager.setAdapter(offlineTabAdapter);

        final List<String> tabs = new ArrayList<>();
        tabs.add(getString(R.string.offline));
        tabs.add(getString(R.string.saved));
        // Tab titles are taken by position, so their order must match the fragments list.
        new TabLayoutMediator(tabLayout, viewPager, (tab, position) -> tab.setText(tabs.get(position))).attach();

        if (index == 1){
            // false skips the scroll animation when opening on the saved page.
            viewPager.setCurrentItem(1,false);
        }
    }

    private SavedFragment findRestoredSavedFragment() {
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            if (fragment instanceof SavedFragment) {
                return (SavedFragment) fragment;
            }
        }
        return new SavedFragment();
    }

    /**
     * Serves pre-built fragment instances by position; the list order defines the pages.
     */
    public static class OfflineTabAdapter extends FragmentStateAdapter {
        public List<Fragment> fragments;

        public OfflineTabAdapter(@NonNull FragmentActivity fragmentActivity, List<Fragment> fragments) {
            super(fragmentActivity);
            this.fragments = fragments;
        }

        @NonNull
        @Override
        public Fragment createFragment(int position) {
            return fragments.get(position);
        }

        @Override
        public int getItemCount() {
            return fragments.size();
        }


    }

}
