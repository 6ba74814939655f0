package app.news.pager;

import com.fentedex.news.fragment.FollowRecommendFragment;

import y.b.f0.f;

public final class FollowRecommendRefreshConsumer<T> implements f<T> {
    @Override
    public void accept(T event) {
        // Refreshes the following count on every event. The event's content is not read.
        FollowRecommendFragment.refreshFollowingCount(this.fragment);
    }

    public FollowRecommendRefreshConsumer(FollowRecommendFragment fragment) {
        this.fragment = fragment;
    }

    public final FollowRecommendFragment fragment;
}
