package app.news.core.search.support;

import com.fentedex.news.search.fragment.SearchTopicsFragment;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * The retry of the topic results' footer row: loads the failed page again.
 */
public final class TopicFollowClickListener implements Function0<Unit> {
    public final SearchTopicsFragment fragment;

    public TopicFollowClickListener(SearchTopicsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public Unit invoke() {
        fragment.getViewModel().listing.retry.invoke();
        return Unit.INSTANCE;
    }
}
