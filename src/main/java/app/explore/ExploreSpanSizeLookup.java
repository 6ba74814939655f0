/*
 * Gives a grid layout the number of spans each explore list position takes, using the type of the
 * presenter's item at that position.
 */
package app.explore;

import androidx.recyclerview.widget.GridLayoutManager;

import com.fentedex.news.explore.ExploreFragment;
import com.fentedex.news.explore.presenter.ExplorePresenter;

import app.feed.TypedItem;

public class ExploreSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {
    public final ExploreFragment fragment;

    public ExploreSpanSizeLookup(ExploreFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public int getSpanSize(int i) {
        TypedItem item = ((ExplorePresenter) ExploreFragment.presenterOf(this.fragment)).getItem(i);
        // A null item, or any type other than 1 to 4, takes one span; type 4 takes 2, type 2 takes
        // 3, and types 1 and 3 take 6.
        if (item != null) {
            int type = item.getType();
            if (type == 1) {
                return 6;
            }
            if (type != 2) {
                if (type != 3) {
                    return type != 4 ? 1 : 2;
                }
                return 6;
            }
            return 3;
        }
        return 1;
    }
}
