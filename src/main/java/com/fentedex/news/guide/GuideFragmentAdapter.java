/*
 * Supplies the three intro pages to the ViewPager. All fragments are built once in the
 * constructor, each from a GuideData holding a tag, a drawable id, and a title and description
 * read through the application context. getItem returns those same instances by position, and
 * getCount is the list size. The last tag, "end", is the one GuideFragment checks to show its
 * final button.
 */
package com.fentedex.news.guide;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.fentedex.news.guide.data.GuideData;
import com.transsnet.news.more.ngblog.R;

import java.util.ArrayList;
import java.util.List;

import app.context.AppContext;

public class GuideFragmentAdapter extends FragmentPagerAdapter {

    public List<Fragment> fragments;

    public GuideFragmentAdapter(@NonNull FragmentManager fm) {
        // With this behaviour only the page on screen is resumed; neighbouring fragments the pager
        // keeps alive are held at the started state.
        super(fm, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        fragments = new ArrayList<>();
        fragments.add(GuideFragment.newInstance(new GuideData("welcome", R.drawable.ic_guide_welcome, AppContext.context.getString(R.string.guide_welcome_title), AppContext.context.getString(R.string.guide_welcome_des))));
        fragments.add(GuideFragment.newInstance(new GuideData("tribe", R.drawable.ic_guide_tribe, AppContext.context.getString(R.string.guide_tribe_title), AppContext.context.getString(R.string.guide_tribe_des))));
        fragments.add(GuideFragment.newInstance(new GuideData("end", R.drawable.ic_guide_end, AppContext.context.getString(R.string.guide_end_title), AppContext.context.getString(R.string.guide_end_des))));
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
