/*
 * Subclasses Glide's request manager so that the builders it hands out are AppRequestBuilder
 * instances and the options it stores are AppRequestOptions. as() is the one place a builder is
 * constructed. The other as, load and download overrides call the superclass and narrow its result
 * with a cast, which relies on the superclass building those requests through as().
 * setRequestOptions wraps incoming plain options, so the manager's defaults stay of the app type
 * and can be extended with app-specific calls.
 */
package app.glide.custom;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import androidx.annotation.CheckResult;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RawRes;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;
import java.net.URL;

public class AppRequestManager extends RequestManager {

    /**
     * The lifecycle and tree node are passed straight to the base manager, which ties this
     * manager's requests to its host's start, stop and destroy events.
     */
    public AppRequestManager(@NonNull Glide glide, @NonNull Lifecycle lifecycle, @NonNull RequestManagerTreeNode treeNode, @NonNull Context context) {
        super(glide, lifecycle, treeNode, context);
    }

    @NonNull
    @Override
    @SuppressWarnings({"rawtypes", "CheckResult", "unchecked"})
    public AppRequestManager addDefaultRequestListener(RequestListener listener) {
        // The superclass returns this same manager, so the cast only narrows the type and lets
        // callers keep chaining app-specific calls.
        return (AppRequestManager) super.addDefaultRequestListener(listener);
    }

    @NonNull
    @Override
    @SuppressWarnings({"rawtypes", "CheckResult", "unchecked"})
    public RequestBuilder as(@NonNull Class resourceClass) {
        // glide and context are inherited fields, and resourceClass fixes the decoded type, e.g.
        // Bitmap.class for a bitmap request.
        return new AppRequestBuilder<>(glide, this, resourceClass, context);
    }

    @NonNull
    @CheckResult
    @Override
    @SuppressWarnings({"rawtypes", "CheckResult", "unchecked"})

    public RequestBuilder asBitmap() {
        // The superclass reaches the overridden as(Bitmap.class), so the object is an
        // AppRequestBuilder; if as() ever returned another builder type, this cast and every
        // similar cast below would throw ClassCastException.
        return (AppRequestBuilder) super.asBitmap();
    }

    @NonNull
    @CheckResult
    @Override
    @SuppressWarnings({"rawtypes", "CheckResult", "unchecked"})
    public RequestBuilder asDrawable() {
        return (AppRequestBuilder) super.asDrawable();
    }

    @NonNull
    @Override
    @SuppressWarnings({"rawtypes", "CheckResult", "unchecked"})
    public RequestBuilder asFile() {
        return (AppRequestBuilder) super.asFile();
    }

    @NonNull
    @Override
    @SuppressWarnings({"rawtypes", "CheckResult", "unchecked"})
    public RequestBuilder asGif() {
        return (AppRequestBuilder) super.asGif();
    }

    @NonNull
    @Override
    @SuppressWarnings({"rawtypes", "CheckResult", "unchecked"})
    public RequestBuilder download(@Nullable Object model) {
        // Loads the model's source data into a File instead of decoding it for display.
        return (AppRequestBuilder) super.download(model);
    }

    @NonNull
    @Override
    @SuppressWarnings({"rawtypes", "CheckResult", "unchecked"})
    public RequestBuilder downloadOnly() {
        return (AppRequestBuilder) super.downloadOnly();
    }

    @NonNull
    @Override
    @SuppressWarnings({"rawtypes", "CheckResult", "unchecked"})
    public RequestBuilder load(@Nullable Bitmap bitmap) {
        return (AppRequestBuilder) super.load(bitmap);
    }

    // Wraps plain options so requests always carry AppRequestOptions
    @Override
    public void setRequestOptions(@NonNull RequestOptions toSet) {
        // Example: AppRequestOptions carrying circleCrop is stored as is, while a plain
        // RequestOptions carrying circleCrop becomes a fresh AppRequestOptions with circleCrop
        // copied in by apply.
        if (toSet instanceof AppRequestOptions) {
            super.setRequestOptions(toSet);
        } else {
            super.setRequestOptions(new AppRequestOptions().apply(toSet));
        }
    }

    @NonNull
    @Override
    @SuppressWarnings({"rawtypes", "CheckResult", "unchecked"})
    public synchronized AppRequestManager applyDefaultRequestOptions(@NonNull RequestOptions options) {
        // Merges options into the current defaults, so settings made earlier and not touched by
        // the argument are kept.
        return (AppRequestManager) super.applyDefaultRequestOptions(options);
    }

    @NonNull
    @Override
    @SuppressWarnings({"rawtypes", "CheckResult", "unchecked", "deprecation"})
    public synchronized AppRequestManager setDefaultRequestOptions(@NonNull RequestOptions options) {
        // Replaces the current defaults outright instead of merging into them.
        return (AppRequestManager) super.setDefaultRequestOptions(options);
    }

    @NonNull
    @CheckResult
    @Override
    @SuppressWarnings({"rawtypes", "CheckResult", "unchecked"})
    public RequestBuilder load(@Nullable Drawable drawable) {
        return (AppRequestBuilder) super.load(drawable);
    }

    @NonNull
    @CheckResult
    @Override
    @SuppressWarnings({"rawtypes", "CheckResult", "unchecked"})
    public RequestBuilder load(@Nullable String model) {
        // Overloads are picked by the argument's compile-time type, so a bare null is ambiguous
        // among the reference overloads and needs a cast, e.g. (String) null.
        return (AppRequestBuilder) super.load(model);
    }

    @NonNull
    @CheckResult
    @Override
    @SuppressWarnings({"rawtypes", "CheckResult", "unchecked"})
    public RequestBuilder load(@Nullable Uri uri) {
        return (AppRequestBuilder) super.load(uri);
    }

    @NonNull
    @CheckResult
    @Override
    @SuppressWarnings({"rawtypes", "CheckResult", "unchecked"})
    public RequestBuilder load(@Nullable File file) {
        return (AppRequestBuilder) super.load(file);
    }

    @NonNull
    @CheckResult
    @Override
    @SuppressWarnings({"rawtypes", "CheckResult", "unchecked"})
    public RequestBuilder load(@DrawableRes @Nullable @RawRes Integer resourceId) {
        // An int resource id is boxed and picks this overload over load(Object), because Integer
        // is the more specific match.
        return (AppRequestBuilder) super.load(resourceId);
    }

    @Deprecated
    @CheckResult
    @Override
    @SuppressWarnings({"rawtypes", "CheckResult", "unchecked", "deprecation"})
    public RequestBuilder load(@Nullable URL url) {
        return (AppRequestBuilder) super.load(url);
    }

    @NonNull
    @CheckResult
    @Override
    @SuppressWarnings({"rawtypes", "CheckResult", "unchecked"})
    public RequestBuilder load(@Nullable byte[] model) {
        return (AppRequestBuilder) super.load(model);
    }

    @NonNull
    @CheckResult
    @Override
    @SuppressWarnings({"rawtypes", "CheckResult", "unchecked"})
    public RequestBuilder load(@Nullable Object model) {
        // Catch-all for any model type that none of the typed overloads above match.
        return (AppRequestBuilder) super.load(model);
    }
}
