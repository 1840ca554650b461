package app.prefs

import android.content.SharedPreferences
import com.ralvedex.salahsambung2.App
import app.core.pref.SharedPref

object AppPrefs {

  private val appPrefs: SharedPreferences by lazy {
    // A separate "appspref" file, so app-level flags stay apart from user data kept in "userpref".
    App.getInstance().getSharedPreferences("appspref", 0)
  }

  private val onBoardingHolder: SharedPref<Boolean> by lazy {
    SharedPref(appPrefs, "isOnBoardingShown", false)
  }

  private val invocationTimeHolder: SharedPref<Long> by lazy {
    // 0 is the default until an invocation time is stored.
    SharedPref(appPrefs, "lastInvocationTime", 0L)
  }

}
