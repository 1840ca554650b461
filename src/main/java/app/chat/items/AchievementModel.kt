package app.chat.items

import android.view.View
import android.view.ViewParent
import com.ralvedex.salahsambung2.R

/**
 * Sticker tile of the achievement grid: name, sticker drawable name and locked state. Equal
 * models (same fields) are not rebound when the grid is rebuilt.
 */
open class AchievementModel : StickerItem() {

    override fun getDefaultLayout() = R.layout.item_sticker

    override fun createNewHolder(parent: ViewParent) = StickerItem.StickerHolder()

    /**
     * Overridden only to return AchievementModel, so id(...) can chain into name, locked and the
     * other setters.
     */
    override fun id(vararg ids: Number?): AchievementModel = apply { super.id(*ids) }

    /**
     * onMutation runs before each write, so a change made after the model was added is caught.
     */
    fun name(name: String) = apply { onMutation(); text = name }

    /** The sticker's drawable resource name. */
    fun stickerImage(path: String?) = apply { onMutation(); stickerPath = path }

    fun locked(locked: Boolean) = apply { onMutation(); this.locked = locked }

    fun onClickListener(listener: View.OnClickListener?) = apply { onMutation(); clickListener = listener }

    /**
     * clickListener is compared with ==, so a new listener object per build makes the tile unequal
     * and rebinds it.
     */
    override fun equals(other: Any?) = other is AchievementModel && super.equals(other) &&
            text == other.text && stickerPath == other.stickerPath && locked == other.locked &&
            clickListener == other.clickListener && margin == other.margin && padding == other.padding

    override fun hashCode() = listOf(super.hashCode(), text, stickerPath, locked, clickListener, margin, padding).hashCode()
}
