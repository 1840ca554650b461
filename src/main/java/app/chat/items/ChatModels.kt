package app.chat.items

import android.view.ViewParent
import com.ralvedex.salahsambung2.R

// The chat screen's rows, one concrete Epoxy model per chat item. Equal fields mean an equal
// model, so a rebuilt chat only rebinds the rows that changed.

/** A friend's text line. */
open class ChatFriendTextModel_ : ChatTextItem() {
    override fun getDefaultLayout() = R.layout.item_chat_friend_text

    override fun createNewHolder(parent: ViewParent) = ChatTextItem.ChatTextHolder()

    /**
     * hint, text and date all count, so a changed date alone rebinds the line.
     */
    override fun equals(other: Any?) = other is ChatFriendTextModel_ && super.equals(other) &&
            hint == other.hint && text == other.text && date == other.date &&
            margin == other.margin && padding == other.padding

    /**
     * Lists the same fields as equals, so equal models always hash alike.
     */
    override fun hashCode() = listOf(super.hashCode(), hint, text, date, margin, padding).hashCode()
}

/** A friend's photo line. */
open class ChatFriendImageModel_ : ChatImageItem() {
    override fun getDefaultLayout() = R.layout.item_chat_friend_image

    override fun createNewHolder(parent: ViewParent) = ChatImageItem.ChatImageHolder()

    /**
     * profileImage, chatImage and date all count, so any one changing rebinds the photo line.
     */
    override fun equals(other: Any?) = other is ChatFriendImageModel_ && super.equals(other) &&
            profileImage == other.profileImage && chatImage == other.chatImage && date == other.date &&
            margin == other.margin && padding == other.padding

    override fun hashCode() = listOf(super.hashCode(), profileImage, chatImage, date, margin, padding).hashCode()
}

/** The friend's "typing" bubble. */
open class ChatLoadingModel_ : LoadingChatItem() {
    override fun getDefaultLayout() = R.layout.item_chat_loading

    override fun createNewHolder(parent: ViewParent) = LoadingChatItem.LoadingChatHolder()

    /**
     * Only profileImage, margin and padding are compared.
     */
    override fun equals(other: Any?) = other is ChatLoadingModel_ && super.equals(other) &&
            profileImage == other.profileImage && margin == other.margin && padding == other.padding

    override fun hashCode() = listOf(super.hashCode(), profileImage, margin, padding).hashCode()
}

/** A centred chapter line, e.g. the end of a chapter. */
open class ChapterTextModel_ : TextItem() {
    override fun getDefaultLayout() = R.layout.item_chapter_text

    override fun createNewHolder(parent: ViewParent) = TextItem.TextHolder()

    /**
     * Only text, margin and padding are compared, so equal text keeps the bound row.
     */
    override fun equals(other: Any?) = other is ChapterTextModel_ && super.equals(other) &&
            text == other.text && margin == other.margin && padding == other.padding

    override fun hashCode() = listOf(super.hashCode(), text, margin, padding).hashCode()
}
