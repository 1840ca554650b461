/*
 * Exposes chat settings as PrefValue wrappers over the private chat_userpref SharedPreferences
 * file, each created lazily on first use. Creating one resolves pref, which reads
 * AppGlobals.context, so the context must be assigned before any .value access.
 */
package app.chat

import android.content.Context
import android.content.SharedPreferences
import app.common.prefs.PrefValue

object ChatPrefs {

    object FarthestCheckPointLazy : () -> PrefValue<Int> {
        override fun invoke() : PrefValue<Int> {
            return PrefValue(pref, "farthestCheckPoint", 0)
        }
    }

    object FriendAddedLazy : () -> PrefValue<Set<String>> {
        override fun invoke() : PrefValue<Set<String>> {
            return PrefValue(pref, "isFriendAdded", emptySet())
        }
    }

    object UserPrefsLazy : () -> SharedPreferences {
        override fun invoke() : SharedPreferences {
            return AppGlobals.context.getSharedPreferences(
                "chat_userpref", Context.MODE_PRIVATE)
        }
    }

    private val pref by lazy(UserPrefsLazy)
    /**
     * Callers read .value; the PrefValue is created once per process.
     */
    val isFriendAddedPref = lazy(FriendAddedLazy)
    val farthestCheckPointPref = lazy(FarthestCheckPointLazy)
}
