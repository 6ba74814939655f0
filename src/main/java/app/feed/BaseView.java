package app.feed;

/**
 * Marker for the view contracts that feed presenters take on (FollowListView, LocationListView).
 */
public interface BaseView {
}
