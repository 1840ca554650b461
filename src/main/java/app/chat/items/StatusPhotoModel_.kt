/*
 * Builds an Epoxy list model for a photo status. Each content setter calls onMutation() before
 * writing a field inherited from PhotoMessageItem and returns this model for chaining. Views come
 * from item_status_photo through a fresh PhotoMessageHolder.
 */
package app.chat.items

import android.view.ViewParent
import app.core.data.image.ImageHolder
import com.ralvedex.salahsambung2.R
import java.util.Date

/**
 * Photo status of a profile: avatar, title, date and up to three photos; a tap reports the
 * photo's slot (0-2).
 */
open class StatusPhotoModel_ : PhotoMessageItem() {

    override fun getDefaultLayout() = R.layout.item_status_photo

    override fun createNewHolder(parent: ViewParent) = PhotoMessageItem.PhotoMessageHolder()

    /**
     * Both id overloads return this type, so a chain that starts with id() can go on to the
     * setters below.
     */
    override fun id(vararg ids: Number?): StatusPhotoModel_ = apply { super.id(*ids) }

    override fun id(key: CharSequence?): StatusPhotoModel_ = apply { super.id(key) }

    fun profilePicture(image: ImageHolder?) = apply { onMutation(); profileImage = image }

    fun title(title: String) = apply { onMutation(); this.title = title }

    fun date(date: Date) = apply { onMutation(); this.date = date }

    fun photo1(photo: ImageHolder?) = apply { onMutation(); photo1 = photo }

    fun photo2(photo: ImageHolder?) = apply { onMutation(); photo2 = photo }

    fun photo3(photo: ImageHolder?) = apply { onMutation(); photo3 = photo }

    fun onPhotoClickListener(listener: ((Int) -> Unit)?) = apply { onMutation(); onPhotoClick = listener }

    /**
     * onPhotoClick is left out, so two models that differ only in their listener compare equal,
     * and Epoxy's diffing will not rebind for a new listener alone.
     */
    override fun equals(other: Any?) = other is StatusPhotoModel_ && super.equals(other) &&
            profileImage == other.profileImage && title == other.title && date == other.date &&
            photo1 == other.photo1 && photo2 == other.photo2 && photo3 == other.photo3 &&
            margin == other.margin && padding == other.padding

    /**
     * The list hash counts a null element as 0 and covers the same fields as equals, so equal
     * models hash equally.
     */
    override fun hashCode() =
        listOf(super.hashCode(), profileImage, title, date, photo1, photo2, photo3, margin, padding).hashCode()
}
