/*
 * Keeps per-user entries in the "userpref" file: username, email, the ongoing chat notification id
 * (default -1) and an ads action counter. Each is a SharedPref built on first access and read
 * through a getter or helper.
 */
package app.prefs

import android.content.SharedPreferences
import com.ralvedex.salahsambung2.App
import app.core.pref.SharedPref

object UserPrefs {

  val prefs: Lazy<SharedPreferences> = lazy {
    App.getInstance().getSharedPreferences("userpref", 0)
  }

  val usernameHolder: Lazy<SharedPref<String>> = lazy {
    // Here the SharedPref is given the Lazy prefs wrapper itself, not the opened
    // SharedPreferences.
    SharedPref(prefs, "username", "")
  }

  val userEmailHolder: Lazy<SharedPref<String>> = lazy {
    SharedPref(prefs, "userEmail", "")
  }

  private val chatNotifIdHolder: SharedPref<Int> by lazy {
    SharedPref(prefs, "onGoingChatNotifId", -1)
  }

  private  val actionCounterHolder: SharedPref<Long> by lazy {
    SharedPref(prefs, "adsActionCounter", 0L)
  }

  val chatNotifId: SharedPref<Int>
    get() = chatNotifIdHolder

  val adsActionCounter: SharedPref<Long>
    get() = actionCounterHolder

  /**
   * Renames the Java getter so it does not clash with the getInstance() function below.
   */
  @get:JvmName("instanceValue")
  val instance: UserPrefs
    get() = this

  fun getInstance(): UserPrefs = this

  fun getUsername(): String = usernameHolder.value.get()

  fun getEmail(): String = userEmailHolder.value.get()

  fun setChatNotifId(id: Int) = chatNotifId.set(id)

}
