/*
 * Marker for a local article source that offers exactly the ArticleRepository contract and adds no
 * methods.
 */
package app.feed;

public interface ArticleLocalSource extends ArticleRepository {
}
