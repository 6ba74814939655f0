package app.news.core.search.support;

import com.fentedex.news.search.fragment.SearchPeopleFragment;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * The retry of the people results' footer row: loads the failed page again.
 */
public final class PeopleFollowClickListener implements Function0<Unit> {
    public final SearchPeopleFragment fragment;

    public PeopleFollowClickListener(SearchPeopleFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public Unit invoke() {
        fragment.getViewModel().listing.retry.invoke();
        return Unit.INSTANCE;
    }
}
