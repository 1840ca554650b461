/*
 * Builds a Glide request one setter at a time and starts it with into, which loads the result into
 * an ImageView. A source setter creates a new request builder from Glide.with(context), and each
 * later setter replaces requestBuilder with the refined request it returns. Scale and shape
 * transforms are kept in separate fields so that either setScaleType or setShape can call
 * applyTransforms and apply both together. Setting a source again drops options such as the
 * placeholder, cache strategy and listeners from the earlier builder, but the two transform fields
 * keep their values.
 */
package app.core.data.image

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.widget.ImageView
import android.widget.ImageView.ScaleType
import app.core.data.image.transform.CircleTransform
import app.core.data.image.transform.RoundedCornerTransform
import app.core.data.image.transform.SquareTransform
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.CenterInside
import com.bumptech.glide.load.resource.bitmap.FitCenter
import com.google.firebase.ktx.Firebase
import com.google.firebase.storage.ktx.storage

/**
 * [com.bumptech.glide.Glide]-specific image loading implementation.
 */
class GlideImageLoader(private val context: Context) : ImageLoader {

    /**
     * Null for scale types with no mapping below; kept between calls so that setShape can reapply
     * it.
     */
    private var scaleTransform: BitmapTransformation? = null
    private var shapeTransform: BitmapTransformation? = null
    /**
     * Null until setUrl, setDrawableRes or setBitmap runs.
     */
    private var requestBuilder: RequestBuilder<Drawable>? = null

    /**
     * This (or setDrawableRes / setBitmap) must be called first: every other setter works on requestBuilder through ?. and does
     * nothing while it is null.
     */
    override fun setUrl(url: String?) {
        // Urls with "gs://" scheme are loaded through Firebase storage.
        requestBuilder = if (url != null && url.startsWith("gs://")) {
            val storageRef = Firebase.storage.getReferenceFromUrl(url)
            Glide.with(context).load(storageRef)

        } else Glide.with(context).load(url)
    }

    /**
     * Replaces the whole builder, so any earlier options must be set again after this call.
     */
    override fun setDrawableRes(drawableRes: Int) {
        requestBuilder = Glide.with(context).load(drawableRes)
    }

    override fun setBitmap(bitmap: Bitmap) {
        requestBuilder = Glide.with(context).load(bitmap)
    }

    override fun setPlaceholder(placeholderRes: Int?) {
        placeholderRes?.let { requestBuilder = requestBuilder?.placeholder(it) }
    }

    override fun setScaleType(scaleType: ScaleType) {
        // For example, FIT_XY maps to null, so applyTransforms then applies only the shape
        // transform, if there is one.
        scaleTransform = when (scaleType) {
            ScaleType.FIT_CENTER -> FitCenter()
            ScaleType.CENTER_CROP -> CenterCrop()
            ScaleType.CENTER_INSIDE -> CenterInside()
            else -> null
        }
        applyTransforms()
    }

    override fun setShape(shape: String?, radius: Int) {
        // A null or unknown shape clears the shape transform; radius is used only for
        // "rounded_corner".
        shapeTransform = when (shape) {
            "circle" -> CircleTransform()
            "square" -> SquareTransform()
            "rounded_corner" -> RoundedCornerTransform(radius, 0)
            else -> null
        }
        applyTransforms()
    }

    fun applyTransforms() {
        // Example: CENTER_CROP with "circle" gives transform(CenterCrop, CircleTransform), with
        // scale passed first and shape second; with both fields null the builder is left as it is.
        requestBuilder = scaleTransform?.let { scaleTransform ->
            shapeTransform?.let { shapeTransform ->
                // [scaleTransform] != null && [shapeTransform] != null -> apply both transforms.
                requestBuilder?.transform(scaleTransform, shapeTransform)
            } ?: run { // [scaleTransform] != null && [shapeTransform] == null -> apply
                // scale transform.
                requestBuilder?.transform(scaleTransform)
            }
        } ?: run {
            shapeTransform?.let { shapeTransform ->
                // [scaleTransform] == null && [shapeTransform] != null -> apply shape
                // transform.
                requestBuilder?.transform(shapeTransform)
            } ?:
                    // [scaleTransform] == null && [shapeTransform] == null -> apply
                    // no transforms.
                    requestBuilder
        }
    }

    override fun setDiskCache(cache: Boolean) {
        // True caches both the source data and the decoded resource (ALL); false caches only the
        // decoded resource (RESOURCE).
        requestBuilder = if (cache) requestBuilder?.diskCacheStrategy(DiskCacheStrategy.ALL)
        else requestBuilder?.diskCacheStrategy(DiskCacheStrategy.RESOURCE)
    }

    override fun setListeners(onLoad: ((Drawable) -> Unit)?,
                              onError: (() -> Unit)?) {
        // Glide's listener() replaces any listener set before, so only the callbacks from the last
        // call are used.
        requestBuilder = requestBuilder?.listener(GlideRequestListener(onError, onLoad))
    }

    override fun into(imageView: ImageView) {
        // Does nothing if no source was set.
        requestBuilder?.into(imageView)
    }
}
