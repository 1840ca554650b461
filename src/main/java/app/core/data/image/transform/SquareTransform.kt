/*
 * Provides a Glide bitmap transformation that centre-crops the source to a square whose side is
 * the shorter source dimension, ignoring the requested output size. The fixed ID drives the disk
 * cache key and hashCode.
 */
package app.core.data.image.transform

import android.graphics.Bitmap
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import com.bumptech.glide.load.resource.bitmap.TransformationUtils
import java.security.MessageDigest

/** Crops the image to its largest centred square ("square" shape). */
class SquareTransform : BitmapTransformation() {

    override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap {
        // Example: a 300x200 bitmap gives side 200, so centerCrop cuts 50 pixels from the left and
        // 50 from the right.
        val side = minOf(toTransform.width, toTransform.height)
        return TransformationUtils.centerCrop(pool, toTransform, side, side)
    }

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        messageDigest.update(ID.toByteArray(CHARSET))
    }

    /**
     * Any two instances are equal, since there are no parameters.
     */
    override fun equals(other: Any?) = other is SquareTransform

    override fun hashCode() = ID.hashCode()

    private companion object {
        const val ID = "app.core.data.image.transform.SquareTransform"
    }
}
