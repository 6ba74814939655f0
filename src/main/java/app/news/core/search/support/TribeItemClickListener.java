package app.news.core.search.support;

import com.fentedex.news.search.data.SearchTribe;
import com.fentedex.news.search.fragment.SearchTribeFragment;
import com.fentedex.news.tribe.TribeHomePageActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * A tribe in the tribe results: opens the tribe's home page.
 */
public final class TribeItemClickListener implements Function1<SearchTribe, Unit> {
    public final SearchTribeFragment fragment;

    public TribeItemClickListener(SearchTribeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public Unit invoke(SearchTribe tribe) {
        TribeHomePageActivity.start(fragment.requireContext(), tribe.getId());
        return Unit.INSTANCE;
    }
}
