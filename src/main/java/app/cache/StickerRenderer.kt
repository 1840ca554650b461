package app.cache

import android.content.Context
import android.graphics.Bitmap
import app.chat.model.Category
import app.sharing.ui.AchievementShareView

/**
 * The achievement share image: its sticker card drawn by [AchievementShareView].
 */
object StickerRenderer {

    fun renderSticker(context: Context, achievement: Category): Bitmap =
        AchievementShareView.renderToBitmap(context, achievement)
}
