/*
 * An empty marker interface; it declares no methods for implementers to provide.
 */
package u.a.b.a1.contract;

public interface CommentMarker {
}
