/*
 * Marker interface that adds no methods to ArticleRepository and serves only as a distinct type.
 */
package app.feed;

public interface FollowMarkerModel extends ArticleRepository {
}
