/*
 * Sets up process-wide state when the application starts. It stores itself in INSTANCE, puts the
 * context and database into AppGlobals, and starts database initialisation in the background. It
 * then gives the alarm scheduler a context, creates the chat notification channel and loads remote
 * config. The context is assigned before ChatDatabase.getInstance because that call reads it.
 */
package com.ralvedex.salahsambung2

import android.app.Application
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.ralvedex.lib_chat.ChatDatabase
import app.notification.alarm.AlarmScheduler
import app.notification.alarm.ChannelType
import app.notification.alarm.NotificationHelper
import app.chat.AppGlobals
import app.chat.DatabaseInitializer
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class App : Application() {
    fun logThrowable(throwable: Throwable) {
        throwable.printStackTrace()
    }

    override fun onCreate() {
        super.onCreate()
        INSTANCE = this
        AppGlobals.apply {
            context = this@App
            database = ChatDatabase.getInstance()
        }

        // Runs on GlobalScope, so onCreate does not wait for it.
        GlobalScope.launch {
            DatabaseInitializer.start()
        }

        AlarmScheduler.setContext(this)
        NotificationHelper.createChannel(
            this,
            ChannelType.ChatChannel
        )

        FirebaseRemoteConfig.getInstance().apply {
            // Defaults are set first, so values read before fetchAndActivate completes come from
            // the XML.
            setDefaultsAsync(R.xml.remote_config_defaults)
            fetchAndActivate()
        }
    }

    companion object {
        /**
         * Only onCreate assigns this, and reading it earlier throws
         * UninitializedPropertyAccessException.
         */
        lateinit var INSTANCE: App
            private set

        @JvmStatic
        fun getInstance(): App = INSTANCE
    }
}
