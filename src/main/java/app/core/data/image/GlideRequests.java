/*
 * Request manager whose builders are GlideRequestBuilder instances. as() creates them, and
 * asBitmap, asDrawable and the load overloads reach as() through the superclass, so their casts
 * hold. setRequestOptions keeps the stored request options as GlideOptions.
 */
package app.core.data.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.bumptech.glide.request.RequestOptions;

public class GlideRequests extends RequestManager {

    public GlideRequests(Glide glide, Lifecycle lifecycle,
            RequestManagerTreeNode requestManagerTreeNode, Context context) {
        super(glide, lifecycle, requestManagerTreeNode, context);
    }

    @Override
    public <ResourceType> GlideRequestBuilder<ResourceType> as(Class<ResourceType> resourceClass) {
        // Passes this manager, so the builder's requests are tracked by this manager's lifecycle.
        return new GlideRequestBuilder<>(glide, this, resourceClass, context);
    }

    @Override
    public GlideRequestBuilder<Bitmap> asBitmap() {
        // Bitmap requests start from the shared bitmap decode options, on a builder made by as().
        return (GlideRequestBuilder<Bitmap>) super.asBitmap();
    }

    @Override
    public GlideRequestBuilder<Drawable> asDrawable() {
        return (GlideRequestBuilder<Drawable>) super.asDrawable();
    }

    /**
     * Each load overload starts a new Drawable builder, so models loaded this way end up as
     * Drawable.
     */
    @Override
    public GlideRequestBuilder<Drawable> load(Bitmap bitmap) {
        return asDrawable().load(bitmap);
    }

    @Override
    public GlideRequestBuilder<Drawable> load(Integer integer) {
        return asDrawable().load(integer);
    }

    @Override
    public GlideRequestBuilder<Drawable> load(Object model) {
        // sets the model on a fresh request
        return asDrawable().load(model);
    }

    @Override
    public GlideRequestBuilder<Drawable> load(String string) {
        return asDrawable().load(string);
    }

    /**
     * Plain RequestOptions are copied into a new GlideOptions, so the stored options always have
     * this type. For example, a RequestOptions with a placeholder set becomes a GlideOptions with
     * the same placeholder.
     */
    @Override
    protected void setRequestOptions(RequestOptions requestOptions) {
        if (requestOptions instanceof GlideOptions) {
            super.setRequestOptions(requestOptions);
        } else {
            super.setRequestOptions(new GlideOptions().applyOptions(requestOptions));
        }
    }

}
