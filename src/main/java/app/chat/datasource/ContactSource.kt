/*
 * Contract for looking up contacts and their selected state; getFriend and hasChat are default
 * aliases for getContact and isSelected.
 */
package app.chat.datasource

import app.chat.model.Friend

interface ContactSource {
    fun getContacts(selectedOnly: Boolean): List<Friend>

    fun setSelected(id: Int, selected: Boolean)

    fun getContact(id: Int): Friend

    fun isSelected(id: Int): Boolean

    fun getFriend(id: Int) = getContact(id)

    fun hasChat(id: Int) = isSelected(id)
}
