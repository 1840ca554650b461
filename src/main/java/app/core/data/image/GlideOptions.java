/*
 * Wraps Glide's RequestOptions so chained calls return GlideOptions rather than the base type, so
 * a chain keeps this class. Each method calls the superclass and casts the result. The cast holds
 * because the library returns either this object or, after autoClone, a copy made by clone, and
 * clone keeps the runtime class. GlideRequests stores its request options as this type, using
 * applyOptions to turn plain RequestOptions into GlideOptions.
 */
package app.core.data.image;

import android.graphics.Bitmap;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;

public final class GlideOptions extends RequestOptions implements Cloneable {
    /**
     * Called by GlideRequests.setRequestOptions on a new GlideOptions to copy a plain
     * RequestOptions into this type; values set in options overwrite those already set here.
     */
    public GlideOptions applyOptions(BaseRequestOptions<?> options) {
        return (GlideOptions) super.apply(options);
    }

    @Override
    public GlideOptions apply(BaseRequestOptions<?> options) {
        return (GlideOptions) super.apply(options);
    }

    /**
     * Also locks this instance; after that, each modifying call works on a clone and leaves this
     * one unchanged.
     */
    @Override
    public GlideOptions autoClone() {
        return (GlideOptions) super.autoClone();
    }

    @Override
    public GlideOptions clone() {
        // The copy keeps this type.
        return (GlideOptions) super.clone();
    }

    @Override
    public GlideOptions decode(Class<?> resourceClass) {
        return (GlideOptions) super.decode(resourceClass);
    }

    @Override
    public GlideOptions diskCacheStrategy(DiskCacheStrategy strategy) {
        return (GlideOptions) super.diskCacheStrategy(strategy);
    }

    @Override
    public GlideOptions downsample(DownsampleStrategy downsampleStrategy) {
        return (GlideOptions) super.downsample(downsampleStrategy);
    }

    /**
     * Once locked without autoClone, further modifying calls throw IllegalStateException.
     */
    @Override
    public GlideOptions lock() {
        // Sets the locked flag and returns this.
        return (GlideOptions) super.lock();
    }

    /**
     * Optional transformations are skipped for resource types that can't take them, where required
     * ones fail the load.
     */
    @Override
    public GlideOptions optionalCenterCrop() {
        return (GlideOptions) super.optionalCenterCrop();
    }

    @Override
    public GlideOptions optionalCenterInside() {
        return (GlideOptions) super.optionalCenterInside();
    }

    @Override
    public GlideOptions optionalFitCenter() {
        return (GlideOptions) super.optionalFitCenter();
    }

    /**
     * Width and height are target sizes in pixels used for decoding.
     */
    @Override
    public GlideOptions override(int width, int height) {
        return (GlideOptions) super.override(width, height);
    }

    @Override
    public GlideOptions placeholder(int resourceId) {
        return (GlideOptions) super.placeholder(resourceId);
    }

    @Override
    public GlideOptions priority(Priority priority) {
        return (GlideOptions) super.priority(priority);
    }

    /**
     * Values are keyed by the Option, so setting the same option twice keeps only the last value.
     */
    @Override
    public <Y> GlideOptions set(Option<Y> option, Y value) {
        return (GlideOptions) super.set(option, value);
    }

    /**
     * The key becomes part of the cache key, so changing it makes cached results for the same
     * model miss.
     */
    @Override
    public GlideOptions signature(Key transformation) {
        return (GlideOptions) super.signature(transformation);
    }

    /**
     * Passing true bypasses only the memory cache; disk caching is set separately by
     * diskCacheStrategy.
     */
    @Override
    public GlideOptions skipMemoryCache(boolean flag) {
        return (GlideOptions) super.skipMemoryCache(flag);
    }

    @Override
    public GlideOptions transform(Transformation<Bitmap> transformation) {
        // A required transformation, the same as transform(transformation, true).
        return (GlideOptions) super.transform(transformation);
    }

    @Override
    public GlideOptions useAnimationPool(boolean flag) {
        return (GlideOptions) super.useAnimationPool(flag);
    }
}
