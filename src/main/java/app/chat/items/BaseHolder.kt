/*
 * Gives Epoxy holders a bound root view and delegates that look up child views by id on first read
 * and keep the result. bindView must run before any delegated property is read, because every
 * lookup goes through the lateinit view.
 */
package app.chat.items

import android.view.View
import com.airbnb.epoxy.EpoxyHolder
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

abstract class BaseHolder : EpoxyHolder() {
    lateinit var view: View
        private set

    override fun bindView(itemView: View) {
        view = itemView
    }

    /**
     * Each holder property gets its own delegate, so a failed lookup throws with both the id and
     * the property name, and a found view is never searched for again in that holder.
     */
    fun <V : View> findView(id: Int): ReadOnlyProperty<BaseHolder, V> {
        return CachedProperty { holder, prop ->
            holder.view.findViewById<V>(id)
                    ?: throw IllegalStateException("View ID $id for '${prop.name}' not found.")
        }
    }

    /** The same lazy, cached lookup as [findView]. */
    fun <V : View> bind(id: Int): ReadOnlyProperty<BaseHolder, V> = findView(id)

    // Runs the initializer on the first access and returns the stored result afterwards.
    class CachedProperty<V>(
        private val initializer: (BaseHolder, KProperty<*>) -> V
    ) : ReadOnlyProperty<BaseHolder, V> {
        private var value: Any? = Empty

        override fun getValue(thisRef: BaseHolder, property: KProperty<*>): V {
            if (value == Empty) {
                value = initializer(thisRef, property)
            }
            @Suppress("UNCHECKED_CAST")
            return value as V
        }

        object Empty
    }
}
