package app.news.core.search.support;

import com.fentedex.news.search.fragment.SearchTribeFragment;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * The retry of the tribe results' footer row: loads the failed page again.
 */
public final class TribeJoinClickListener implements Function0<Unit> {
    public final SearchTribeFragment fragment;

    public TribeJoinClickListener(SearchTribeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public Unit invoke() {
        fragment.getViewModel().listing.retry.invoke();
        return Unit.INSTANCE;
    }
}
