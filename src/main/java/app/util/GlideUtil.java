/*
 * Checks, without a network request, whether an image URL is already in Glide's cache, after
 * making sure the context does not belong to a finishing or destroyed activity.
 */
package app.util;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.FutureTarget;
import com.bumptech.glide.request.RequestOptions;

import java.util.concurrent.ExecutionException;

/**
 * for glide util method
 */
public class GlideUtil {

    /**
     * Shared options that make a load fail rather than fetch when the image is not cached.
     */
    public static RequestOptions cacheOnlyOptions = new RequestOptions()
            .onlyRetrieveFromCache(true);

    /**
     * whther activity is destoryed
     *
     * @param activity target activity
     * @return boolen
     */
    public static boolean isActivityDestroyed(@NonNull Activity activity) {
        boolean isFinishing = activity.isFinishing();
        boolean isDestroyed = activity.isDestroyed();
        return isFinishing || isDestroyed;
    }

    /**
     * whether image is cached
     *
     * @param context context
     * @param imgUrl  image url
     * @return boolean
     */
    public static boolean isImageCached(Context context, String imgUrl) {

        boolean contextValid = false;

        // The context is walked down its ContextWrapper chain to the first Activity; a null
        // context gives false, and a chain that ends without an Activity, such as an Application,
        // counts as valid.
        if (context instanceof Activity) {
            contextValid = !isActivityDestroyed((Activity) context);
        } else {
            Context cx = context;
            while (true) {
                if (!(cx instanceof ContextWrapper)) {
                    contextValid = cx != null;
                    break;
                }
                if (cx instanceof Activity) {
                    contextValid = !isActivityDestroyed((Activity) cx);
                    break;
                }
                cx = ((ContextWrapper) cx).getBaseContext();
            }
        }

        if (contextValid) {
            try {
                FutureTarget<Drawable> future = Glide.with(context).load(imgUrl).apply(cacheOnlyOptions).submit();
                // get() blocks the calling thread until the cache lookup ends; a cache miss fails
                // the request and surfaces as ExecutionException, which yields false.
                return future.get() != null;
            } catch (InterruptedException e) {
                e.printStackTrace();
                return false;
            } catch (ExecutionException e) {
                e.printStackTrace();
                return false;
            }
        }
        return false;
    }
}
