/*
 * Favorite request listener; FavoriteManager calls only the no-argument onSuccess and onFailure.
 */
package favorite;

public interface FavoriteCallback<T> {

    void onSuccess(T result);

    void onSuccess();

    void onFailure();
}
