/*
 * Static notify helpers taking a FavoriteCallback, one also accepting a result object.
 */
package favorite;

/**
 * 收藏 通知者
 */

public final class FavoriteNotifier {

    public static void notifySuccess(final FavoriteCallback callback, final Object o) {
    }

    public static void notifyFailure(final FavoriteCallback callback) {
    }
}
