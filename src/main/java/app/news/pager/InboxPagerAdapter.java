/*
 * Supplies the inbox fragment's page fragments to a ViewPager2. The page count and each page come
 * straight from the fragment's fragments array.
 */
package app.news.pager;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.fentedex.news.fragment.InboxFragment;

public class InboxPagerAdapter extends FragmentStateAdapter {
    public final InboxFragment fragment;

    public InboxPagerAdapter(InboxFragment fragment, Fragment f) {
        super(f);
        this.fragment = fragment;
    }

    @NonNull
    public Fragment createFragment(int position) {
        // Returns the stored array entry for positions 0 through length minus 1; any other
        // position throws.
        return fragment.fragments[position];
    }

    public int getItemCount() {
        return fragment.fragments.length;
    }
}
