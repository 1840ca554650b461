package app.common.prefs

/** The chat preferences use the same preference holder as the app and user preferences. */
typealias PrefValue<T> = app.core.pref.SharedPref<T>
