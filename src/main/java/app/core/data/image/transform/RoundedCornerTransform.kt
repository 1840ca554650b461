/*
 * Provides a Glide bitmap transformation that paints the source through a clamped BitmapShader
 * into a pooled bitmap of the source's own size, ignoring outWidth and outHeight. Radius and
 * margin enter the cache key, equals and hashCode, so each setting gets its own cache entry.
 */
package app.core.data.image.transform

import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Shader
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import java.security.MessageDigest

/**
 * Rounds the image's corners by [radius] pixels, drawn [margin] pixels in from each edge
 * ("rounded_corner" shape).
 */
class RoundedCornerTransform(private val radius: Int, private val margin: Int) : BitmapTransformation() {

    override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap {
        val width = toTransform.width
        val height = toTransform.height
        val result = pool.get(width, height, toTransform.config ?: Bitmap.Config.ARGB_8888)
        // Alpha is needed so the area outside the rounded rectangle stays transparent.
        result.setHasAlpha(true)
        val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            shader = BitmapShader(toTransform, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP)
        }
        // Example: a 200x100 bitmap with margin 4 draws into the rectangle from 4,4 to 196,96,
        // leaving a 4-pixel transparent border.
        val rect = RectF(margin.toFloat(), margin.toFloat(), (width - margin).toFloat(), (height - margin).toFloat())
        Canvas(result).drawRoundRect(rect, radius.toFloat(), radius.toFloat(), paint)
        return result
    }

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        // Radius and margin go into the key, so changing either invalidates cached results.
        messageDigest.update("$ID($radius,$margin)".toByteArray(CHARSET))
    }

    override fun equals(other: Any?) =
        other is RoundedCornerTransform && other.radius == radius && other.margin == margin

    /**
     * Example: radius 10 and margin 2 add 10002 to the ID hash.
     */
    override fun hashCode() = ID.hashCode() + radius * 1000 + margin

    private companion object {
        const val ID = "app.core.data.image.transform.RoundedCornerTransform"
    }
}
