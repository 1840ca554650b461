/*
 * Checks which Glide bitmap transformation GlideImageLoader puts on its internal request after
 * setUrl, setScaleType and setShape are called in that order. The private requestBuilder field is
 * read by reflection, and its transformations map is queried for Bitmap. The assertions therefore
 * depend on that field's name and on the transform classes' equals. With FIT_XY, known shape names
 * select circle, square or rounded-corner transforms, and unknown or null names leave nothing.
 * With CENTER_CROP plus circle, the result is both transforms together.
 */
package app.core.data.image

import android.app.Application
import android.graphics.Bitmap
import app.core.data.image.transform.CircleTransform
import app.core.data.image.transform.RoundedCornerTransform
import app.core.data.image.transform.SquareTransform
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.MultiTransformation
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** Which bitmap transformation an ImageHolder's shape name selects. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class GlideImageLoaderShapeTest {

    /**
     * FIT_XY adds no bitmap transform of its own here, as the null cases below show. That leaves
     * only what setShape chose, and the result is null when nothing was registered for Bitmap.
     */
    private fun bitmapTransform(shape: String?, radius: Int = 0) =
        GlideImageLoader(RuntimeEnvironment.getApplication()).run {
            setUrl("https://example.com/a.png")
            setScaleType(android.widget.ImageView.ScaleType.FIT_XY)
            setShape(shape, radius)
            // Reflection reaches the private builder. Renaming the field makes getDeclaredField
            // throw NoSuchFieldException at runtime.
            val field = GlideImageLoader::class.java.getDeclaredField("requestBuilder").apply { isAccessible = true }
            (field.get(this) as RequestBuilder<*>).transformations[Bitmap::class.java]
        }

    @Test
    fun shapeNameSelectsTransform() {
        assertEquals(CircleTransform(), bitmapTransform("circle"))
        assertEquals(SquareTransform(), bitmapTransform("square"))
        // The radius passed to setShape ends up inside the transform, which is compared as
        // RoundedCornerTransform(12, 0).
        assertEquals(RoundedCornerTransform(12, 0), bitmapTransform("rounded_corner", 12))
        // An unrecognised name and a null name both register no bitmap transform.
        assertNull(bitmapTransform("oval"))
        assertNull(bitmapTransform(null))
    }

    @Test
    fun scaleAndShapeApplyTogether() {
        val transform = GlideImageLoader(RuntimeEnvironment.getApplication()).run {
            setUrl("https://example.com/a.png")
            setScaleType(android.widget.ImageView.ScaleType.CENTER_CROP)
            setShape("circle", 0)
            val field = GlideImageLoader::class.java.getDeclaredField("requestBuilder").apply { isAccessible = true }
            (field.get(this) as RequestBuilder<*>).transformations[Bitmap::class.java]
        }
        // The expected MultiTransformation lists the crop before the shape; the comparison relies
        // on that order.
        assertEquals(MultiTransformation(CenterCrop(), CircleTransform()), transform)
    }
}
