/*
 * Reacts to each emitted item, whatever its value, by having the follow-recommendation fragment
 * update its following count.
 */
package app.news.pager;

import com.fentedex.news.fragment.FollowRecommendFragment;

import io.reactivex.functions.Consumer;

public final class FollowRecommendLoginConsumer<T> implements Consumer<T> {
    @Override
    public void accept(T it) {
        this.fragment.updateFollowingCount();
    }

    public FollowRecommendLoginConsumer(FollowRecommendFragment fragment) {
        this.fragment = fragment;
    }

    public final FollowRecommendFragment fragment;
}
