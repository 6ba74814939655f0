/*
 * Turns the inherited list's item visibility off when the fragment pauses and back on when it
 * resumes.
 */
package com.fentedex.news.fragment;

public class SubHotFragment extends ArticleListFragment {

    @Override
    public void onPause() {
        super.onPause();
        setItemsVisible(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        setItemsVisible(true);
    }
}
