/*
 * Binds an AchievementModel through a real EpoxyViewHolder under Robolectric and checks how its
 * locked flag changes the StickerItem holder's views. A locked tile has no container background, a
 * centred icon, grey text and still shows its name. An unlocked tile has a background, a drawable
 * with centre-crop scaling, and text in the theme's dark primary colour. setUp must run before
 * bound, because inflation and colour lookups both go through the themed context built there.
 */
package app.chat.items

import android.app.Application
import android.graphics.Color
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.core.content.ContextCompat
import app.chat.AppGlobals
import com.airbnb.epoxy.EpoxyViewHolder
import com.ralvedex.salahsambung2.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** A sticker tile shows the lock while locked and the sticker once unlocked. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AchievementModelTest {

    /**
     * Wrapped with AppTheme so theme attributes used by the tile layout resolve during inflation.
     */
    private lateinit var context: ContextThemeWrapper

    @Before
    fun setUp() {
        // The wrapper below is built from this global, so the global has to be assigned first.
        AppGlobals.context = RuntimeEnvironment.getApplication()
        context = ContextThemeWrapper(AppGlobals.context, R.style.AppTheme)
    }

    /**
     * Builds a model with a fixed name and sticker and inflates model.layout into a throwaway
     * FrameLayout parent. It binds at position 0 with no previously bound model and no payloads,
     * so Epoxy does a full bind. The cast only holds if the model's holder type is StickerHolder.
     */
    private fun bound(locked: Boolean): StickerItem.StickerHolder {
        val parent = FrameLayout(context)
        val model = AchievementModel().name("first love").stickerImage("sticker_aku_rapopo").locked(locked)
        val viewHolder = EpoxyViewHolder(parent, LayoutInflater.from(context).inflate(model.layout, parent, false), false)
        viewHolder.bind(model, null, emptyList(), 0)
        return viewHolder.holder as StickerItem.StickerHolder
    }

    @Test
    fun lockedTileShowsLock() {
        val holder = bound(locked = true)
        // Locked case: no background, an icon that is not stretched, a fixed grey text colour, and
        // the name still set.
        assertNull(holder.container.background)
        assertEquals(ImageView.ScaleType.CENTER, holder.ivSticker.scaleType)
        assertEquals(Color.parseColor("#A7A7A7"), holder.tvName.currentTextColor)
        assertEquals("first love", holder.tvName.text.toString())
    }

    @Test
    fun unlockedTileShowsSticker() {
        val holder = bound(locked = false)
        // Unlocked case: a background is present, a drawable is set, and the image is scaled with
        // CENTER_CROP.
        assertNotNull(holder.container.background)
        assertNotNull(holder.ivSticker.drawable)
        assertEquals(ImageView.ScaleType.CENTER_CROP, holder.ivSticker.scaleType)
        assertEquals(ContextCompat.getColor(context, R.color.colorPrimaryDark), holder.tvName.currentTextColor)
    }
}
