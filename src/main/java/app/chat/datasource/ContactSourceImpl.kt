/*
 * Serves a fixed list of two contacts and keeps the selected ones as a set of id strings in a
 * ChatPrefs preference. Every read recomputes a contact's name through getContactName before
 * returning it, so the name follows the current selection.
 */
package app.chat.datasource

import app.chat.ChatPrefs
import app.chat.model.Friend
import com.ralvedex.salahsambung2.R

object ContactSourceImpl : ContactSource {
    /**
     * Ids are kept as strings, so every lookup converts with toString.
     */
    private val selectedIds = ChatPrefs.isFriendAddedPref.value

    val instance: ContactSourceImpl
        get() = this

    private val contacts = listOf(
            Friend(0, "", "f**k off", R.drawable.img_profile, "083599273269"),
            Friend(1,  "", "", R.drawable.img_profile_luna, "087934587234"),
    )

    override fun getContacts(selectedOnly: Boolean): List<Friend> {
        return contacts.mapNotNull {
            val item = when {
                selectedOnly -> if (selectedIds.get().contains(it.id.toString())) {
                    // apply changes the shared Friend inside contacts, so the new name stays on
                    // that object for later callers.
                    it.apply {
                        name = getContactName(this.id, false)
                    }
                } else null
                else -> it.apply {
                    name = getContactName(this.id, false)
                }
            }

            item
        }
    }

    override fun setSelected(id: Int, selected: Boolean) {
        // Works on a copy and saves the whole new set; adding a present id or removing an absent
        // one leaves it unchanged.
        val newSet = selectedIds.get().toMutableSet()
        if (selected) newSet.add(id.toString())
        else newSet.remove(id.toString())
        selectedIds.set(newSet)
    }

    override fun getContact(id: Int): Friend {
        // An unknown id falls back to the first contact, id 0.
        return (contacts.find { it.id == id } ?: contacts.first()).apply {
            name = getContactName(this.id, false)
        }
    }

    override fun isSelected(id: Int): Boolean {
        return selectedIds.get().contains(id.toString())
    }

    fun getContactName(id: Int, showAll: Boolean): String {
        val isSelected = if (showAll) true else isSelected(id)
        // When the contact is selected, or showAll is true, it gets its display name; otherwise it
        // gets its number string, and ids other than 0 and 1 get an empty string.
        val contactName = when (id) {
            0 -> {
                if (isSelected) "Kana" else "083599273269"
            }
            1 -> {
                if (isSelected) "Luna" else "087934587234"
            }
            else -> ""
        }

        return contactName
    }
}
