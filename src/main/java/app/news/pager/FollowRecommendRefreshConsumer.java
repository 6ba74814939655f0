/*
 * Updates the follow-recommendation fragment's following count whenever an event is emitted,
 * ignoring the event's content.
 */
package app.news.pager;

import com.fentedex.news.fragment.FollowRecommendFragment;

import io.reactivex.functions.Consumer;

public final class FollowRecommendRefreshConsumer<T> implements Consumer<T> {
    @Override
    public void accept(T event) {
        this.fragment.updateFollowingCount();
    }

    public FollowRecommendRefreshConsumer(FollowRecommendFragment fragment) {
        this.fragment = fragment;
    }

    public final FollowRecommendFragment fragment;
}
