/*
 * Lets a list item report its numeric view type.
 */
package app.feed;

public interface TypedItem {
    int getType();
}
