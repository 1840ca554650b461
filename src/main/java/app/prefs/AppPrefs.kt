/*
 * Keeps app-wide entries in the "appspref" file, each a SharedPref created on first use: the
 * onboarding-shown flag and a server query timestamp that defaults to 0.
 */
package app.prefs

import android.content.SharedPreferences
import com.ralvedex.salahsambung2.App
import app.core.pref.SharedPref

object AppPrefs {

  private val appPrefs: SharedPreferences by lazy {
    App.getInstance().getSharedPreferences("appspref", 0)
  }

  /**
   * Exposed as a Lazy, so callers read it through .value.
   */
  val onBoardingHolder: Lazy<SharedPref<Boolean>> = lazy {
    SharedPref(appPrefs, "isOnBoardingShown", false)
  }

  private val invocationTimeHolder: SharedPref<Long> by lazy {
    SharedPref(appPrefs, "lastInvocationTime", 0L)
  }

  /** When the purchases were last read from the server. */
  val lastSecureServerQueryTime: SharedPref<Long>
    get() = invocationTimeHolder

}
