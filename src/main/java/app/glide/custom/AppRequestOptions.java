/*
 * Subclasses Glide's RequestOptions so that each fluent call returns AppRequestOptions instead of
 * the base type, which keeps an option chain typed to the app class. Each override delegates to
 * the superclass and casts its result. The cast holds because these calls return either this
 * object or, once autoClone is on, a clone, and clone() keeps the runtime class. AppRequestManager
 * uses apply() to turn plain options into this type. Because the class is final, no further
 * subtype can change what these casts see.
 */
package app.glide.custom;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import androidx.annotation.CheckResult;
import androidx.annotation.DrawableRes;
import androidx.annotation.FloatRange;
import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;

public final class AppRequestOptions extends RequestOptions implements Cloneable {

    @NonNull
    @SuppressWarnings({"rawtypes", "CheckResult", "unchecked"})
    public AppRequestOptions apply(@NonNull BaseRequestOptions<?> options) {
        // Copies onto this object only the settings that were explicitly set on options, so unset
        // fields leave this object's values alone; applying an empty RequestOptions changes
        // nothing.
        return (AppRequestOptions) super.apply(options);
    }

    @NonNull
    @Override
    @SuppressWarnings({"rawtypes", "CheckResult", "unchecked"})
    public AppRequestOptions autoClone() {
        // Once autoClone is on, each further mutating call works on a clone and returns it while
        // this instance stays as it was, so callers must keep the returned object.
        return (AppRequestOptions) super.autoClone();
    }

    @NonNull
    @Override
    @SuppressWarnings({"rawtypes", "CheckResult", "unchecked"})
    public AppRequestOptions centerCrop() {
        // A required transformation: unlike optionalCenterCrop, it is not skipped when the decoded
        // resource type has no matching transformation, and the request fails instead.
        return (AppRequestOptions) super.centerCrop();
    }

    @NonNull
    @Override
    @SuppressWarnings({"rawtypes", "CheckResult", "unchecked"})
    public AppRequestOptions centerInside() {
        return (AppRequestOptions) super.centerInside();
    }

    @NonNull
    @Override
    @SuppressWarnings({"rawtypes", "CheckResult", "unchecked"})
    public AppRequestOptions circleCrop() {
        return (AppRequestOptions) super.circleCrop();
    }

    @CheckResult
    @Override
    @SuppressWarnings({"rawtypes", "CheckResult", "unchecked"})
    public AppRequestOptions clone() {
        // Copies the options and transformations with the lock cleared, so a locked instance can
        // be cloned and the copy changed.
        return (AppRequestOptions) super.clone();
    }

    @NonNull
    @Override
    @SuppressWarnings({"rawtypes", "CheckResult", "unchecked"})
    public AppRequestOptions decode(@NonNull Class resourceClass) {
        // Sets the resource class the request decodes to, e.g. Bitmap.class or a GIF drawable
        // class.
        return (AppRequestOptions) super.decode(resourceClass);
    }

    @NonNull
    @Override
    @SuppressWarnings({"rawtypes", "CheckResult", "unchecked"})
    public AppRequestOptions disallowHardwareConfig() {
        // Rules out Bitmap.Config.HARDWARE bitmaps, which matters when pixels must be read back or
        // drawn on a software canvas.
        return (AppRequestOptions) super.disallowHardwareConfig();
    }

    @NonNull
    @Override
    @SuppressWarnings({"rawtypes", "CheckResult", "unchecked"})
    public AppRequestOptions diskCacheStrategy(@NonNull DiskCacheStrategy strategy) {
        // Chooses which data is written to and read from the disk cache, e.g. the source bytes,
        // the transformed result, both or neither.
        return (AppRequestOptions) super.diskCacheStrategy(strategy);
    }

    @NonNull
    @Override
    @SuppressWarnings({"rawtypes", "CheckResult", "unchecked"})
    public AppRequestOptions dontAnimate() {
        return (AppRequestOptions) super.dontAnimate();
    }

    @NonNull
    @Override
    @SuppressWarnings({"rawtypes", "CheckResult", "unchecked"})
    public AppRequestOptions dontTransform() {
        // Clears every transformation set so far, including those added by centerCrop or
        // fitCenter, and stops a transformation being required.
        return (AppRequestOptions) super.dontTransform();
    }

    @NonNull
    @Override
    @SuppressWarnings({"rawtypes", "CheckResult", "unchecked"})
    public AppRequestOptions downsample(@NonNull DownsampleStrategy strategy) {
        return (AppRequestOptions) super.downsample(strategy);
    }

    @NonNull
    @Override
    @SuppressWarnings({"rawtypes", "CheckResult", "unchecked"})
    public AppRequestOptions encodeFormat(@NonNull Bitmap.CompressFormat format) {
        return (AppRequestOptions) super.encodeFormat(format);
    }

    @NonNull
    @Override
    @SuppressWarnings({"rawtypes", "CheckResult", "unchecked"})
    public AppRequestOptions encodeQuality(@IntRange(from = 0L, to = 100L) int quality) {
        // quality runs from 0 to 100 and only affects lossy formats, e.g. 90 with
        // Bitmap.CompressFormat.JPEG when the result is written to the disk cache.
        return (AppRequestOptions) super.encodeQuality(quality);
    }

    @NonNull
    @Override
    @SuppressWarnings({"rawtypes", "CheckResult", "unchecked"})
    public AppRequestOptions error(@Nullable Drawable drawable) {
        // The error drawable is shown when the load fails; fallback below covers a null model
        // instead.
        return (AppRequestOptions) super.error(drawable);
    }

    @NonNull
    @Override
    @SuppressWarnings({"rawtypes", "CheckResult", "unchecked"})
    public AppRequestOptions fallback(@Nullable Drawable drawable) {
        return (AppRequestOptions) super.fallback(drawable);
    }

    @NonNull
    @Override
    @SuppressWarnings({"rawtypes", "CheckResult", "unchecked"})
    public AppRequestOptions fitCenter() {
        return (AppRequestOptions) super.fitCenter();
    }

    @NonNull
    @Override
    @SuppressWarnings({"rawtypes", "CheckResult", "unchecked"})
    public AppRequestOptions format(@NonNull DecodeFormat format) {
        return (AppRequestOptions) super.format(format);
    }

    @NonNull
    @Override
    @SuppressWarnings({"rawtypes", "CheckResult", "unchecked"})
    public AppRequestOptions frame(@IntRange(from = 0L) long frameTimeMicros) {
        // Picks a video frame by time in microseconds, so a frame 2 seconds in is 2_000_000.
        return (AppRequestOptions) super.frame(frameTimeMicros);
    }

    @NonNull
    @Override
    @SuppressWarnings({"rawtypes", "CheckResult", "unchecked"})
    public AppRequestOptions lock() {
        // Freezes these options so that later mutating calls fail unless autoClone is on, which
        // protects defaults shared between requests.
        return (AppRequestOptions) super.lock();
    }

    @NonNull
    @Override
    @SuppressWarnings({"rawtypes", "CheckResult", "unchecked"})
    public AppRequestOptions onlyRetrieveFromCache(boolean onlyRetrieveFromCache) {
        // With true, a resource missing from both the memory and disk caches makes the request
        // fail instead of being fetched from its source.
        return (AppRequestOptions) super.onlyRetrieveFromCache(onlyRetrieveFromCache);
    }

    @NonNull
    @Override
    @SuppressWarnings({"rawtypes", "CheckResult", "unchecked"})
    public AppRequestOptions optionalCenterCrop() {
        return (AppRequestOptions) super.optionalCenterCrop();
    }

    @NonNull
    @Override
    @SuppressWarnings({"rawtypes", "CheckResult", "unchecked"})
    public AppRequestOptions optionalCenterInside() {
        return (AppRequestOptions) super.optionalCenterInside();
    }

    @NonNull
    @Override
    @SuppressWarnings({"rawtypes", "CheckResult", "unchecked"})
    public AppRequestOptions optionalCircleCrop() {
        return (AppRequestOptions) super.optionalCircleCrop();
    }

    @NonNull
    @Override
    @SuppressWarnings({"rawtypes", "CheckResult", "unchecked"})
    public AppRequestOptions optionalFitCenter() {
        // Optional variants apply only to resource types that have the transformation and leave
        // other types unchanged without failing the request.
        return (AppRequestOptions) super.optionalFitCenter();
    }

    @NonNull
    @Override
    @SuppressWarnings({"rawtypes", "CheckResult", "unchecked"})
    public AppRequestOptions optionalTransform(@NonNull Transformation transformation) {
        return (AppRequestOptions) super.optionalTransform(transformation);
    }

    @NonNull
    @Override
    @SuppressWarnings({"rawtypes", "CheckResult", "unchecked"})
    public AppRequestOptions override(int width, int height) {
        // A fixed target size in pixels that replaces the view's size; override(int) below is the
        // square case, so override(200) equals override(200, 200).
        return (AppRequestOptions) super.override(width, height);
    }

    @NonNull
    @Override
    @SuppressWarnings({"rawtypes", "CheckResult", "unchecked"})
    public AppRequestOptions placeholder(@Nullable Drawable drawable) {
        return (AppRequestOptions) super.placeholder(drawable);
    }

    @NonNull
    @Override
    @SuppressWarnings({"rawtypes", "CheckResult", "unchecked"})
    public AppRequestOptions priority(@NonNull Priority priority) {
        // Orders this load against other pending loads; it does not cancel or delay loads already
        // running.
        return (AppRequestOptions) super.priority(priority);
    }

    @NonNull
    @Override
    @SuppressWarnings({"rawtypes", "CheckResult", "unchecked"})
    public AppRequestOptions set(@NonNull Option option, @NonNull Object value) {
        // Stores a typed decode option; the raw signature does not check that value suits the
        // Option's type, so the caller must match them.
        return (AppRequestOptions) super.set(option, value);
    }

    @NonNull
    @Override
    @SuppressWarnings({"rawtypes", "CheckResult", "unchecked"})
    public AppRequestOptions signature(@NonNull Key key) {
        // The key becomes part of the cache key, so changing it, e.g. to a new file version,
        // forces a fresh load instead of a cached hit.
        return (AppRequestOptions) super.signature(key);
    }

    @NonNull
    @Override
    @SuppressWarnings({"rawtypes", "CheckResult", "unchecked"})
    public AppRequestOptions sizeMultiplier(@FloatRange(from = 0.0, to = 1.0) float sizeMultiplier) {
        // Scales the target size, so 0.5 on a 400 by 300 target decodes at about 200 by 150.
        return (AppRequestOptions) super.sizeMultiplier(sizeMultiplier);
    }

    @NonNull
    @Override
    @SuppressWarnings({"rawtypes", "CheckResult", "unchecked"})
    public AppRequestOptions skipMemoryCache(boolean skipMemoryCache) {
        // With true, the memory cache is neither read nor written for this request; the disk cache
        // still follows diskCacheStrategy.
        return (AppRequestOptions) super.skipMemoryCache(skipMemoryCache);
    }

    @NonNull
    @Override
    @SuppressWarnings({"rawtypes", "CheckResult", "unchecked"})
    public AppRequestOptions theme(@Nullable Resources.Theme theme) {
        return (AppRequestOptions) super.theme(theme);
    }

    @NonNull
    @Override
    @SuppressWarnings({"rawtypes", "CheckResult", "unchecked"})
    public AppRequestOptions timeout(@IntRange(from = 0L) int timeout) {
        // Read and write timeout, in milliseconds, for the HTTP fetch of the image.
        return (AppRequestOptions) super.timeout(timeout);
    }

    @NonNull
    @Override
    @SuppressWarnings({"rawtypes", "CheckResult", "unchecked"})
    public AppRequestOptions transform(@NonNull Transformation transformation) {
        return (AppRequestOptions) super.transform(transformation);
    }

    @Deprecated
    @NonNull
    @Override
    @SuppressWarnings({"rawtypes", "CheckResult", "unchecked"})
    public AppRequestOptions transforms(@NonNull Transformation[] transformations) {
        // Deprecated alias of the varargs transform below, which combines the array the same way.
        return (AppRequestOptions) super.transforms(transformations);
    }

    @NonNull
    @Override
    @SuppressWarnings({"rawtypes", "CheckResult", "unchecked"})
    public AppRequestOptions useAnimationPool(boolean useAnimationPool) {
        return (AppRequestOptions) super.useAnimationPool(useAnimationPool);
    }

    @NonNull
    @Override
    @SuppressWarnings({"rawtypes", "CheckResult", "unchecked"})
    public AppRequestOptions useUnlimitedSourceGeneratorsPool(boolean useUnlimitedSourceGeneratorsPool) {
        // Lets source fetches run on an unbounded thread pool instead of the default bounded one.
        return (AppRequestOptions) super.useUnlimitedSourceGeneratorsPool(useUnlimitedSourceGeneratorsPool);
    }

    @NonNull
    @Override
    @SuppressWarnings({"rawtypes", "CheckResult", "unchecked"})
    public AppRequestOptions error(@DrawableRes int resourceId) {
        return (AppRequestOptions) super.error(resourceId);
    }

    @NonNull
    @Override
    @SuppressWarnings({"rawtypes", "CheckResult", "unchecked"})
    public AppRequestOptions fallback(@DrawableRes int resourceId) {
        return (AppRequestOptions) super.fallback(resourceId);
    }

    @NonNull
    @Override
    @SuppressWarnings({"rawtypes", "CheckResult", "unchecked"})
    public AppRequestOptions optionalTransform(@NonNull Class resourceClass,
                                               @NonNull Transformation transformation) {
        // Scopes the transformation to one resource class, e.g. Bitmap.class; results decoded to
        // other classes are left unchanged.
        return (AppRequestOptions) super.optionalTransform(resourceClass, transformation);
    }

    @NonNull
    @Override
    @SuppressWarnings({"rawtypes", "CheckResult", "unchecked"})
    public AppRequestOptions override(int size) {
        return (AppRequestOptions) super.override(size);
    }

    @NonNull
    @Override
    @SuppressWarnings({"rawtypes", "CheckResult", "unchecked"})
    public AppRequestOptions placeholder(@DrawableRes int resourceId) {
        return (AppRequestOptions) super.placeholder(resourceId);
    }

    @SafeVarargs
    @NonNull
    @Override
    @SuppressWarnings({"rawtypes", "CheckResult", "unchecked"})
    public final AppRequestOptions transform(@NonNull Transformation... transformations) {
        // Java allows @SafeVarargs only on final, static or private methods, hence final here. The
        // transformations are applied in array order, so a center crop followed by a circle crop
        // yields a circle cut from the cropped image.
        return (AppRequestOptions) super.transform(transformations);
    }

    @NonNull
    @Override
    @SuppressWarnings({"rawtypes", "CheckResult", "unchecked"})
    public AppRequestOptions transform(@NonNull Class resourceClass,
                                       @NonNull Transformation transformation) {
        // Like optionalTransform with a class, except that the transformation is marked as
        // required for the request.
        return (AppRequestOptions) super.transform(resourceClass, transformation);
    }
}
