package com.zalvara.android

import android.app.Application
import android.content.Context
import app.chat.di.Injector
import app.di2.DaggerAppInjector
import app.remoteconfig.FirebaseConfigInitializer

/**
 * The app: creates the Dagger component that [Injector] hands out and starts the remote config.
 */
class MyApplication : Application() {

    /** Whether a search filter is applied in the current visit. */
    var isFilterSelected: Boolean = false

    override fun onCreate() {
        super.onCreate()
        instance = this
        Injector.init(DaggerAppInjector.factory().create(this))
        FirebaseConfigInitializer.fetchRemoteConfig()
    }

    companion object {
        private lateinit var instance: MyApplication

        @JvmStatic
        fun getInstance(): MyApplication = instance

        @JvmStatic
        fun getAppContext(): Context = instance.applicationContext

        private var stackInboxOpen = false
        private var pendingStackInbox = false

        /** Whether the stack inbox screen is showing. */
        @JvmStatic
        fun setStackInboxOpen(open: Boolean) {
            stackInboxOpen = open
        }

        /** Whether the stack inbox must be shown when the inbox next opens. */
        @JvmStatic
        fun hasPendingStackInbox(): Boolean = pendingStackInbox && !stackInboxOpen

        @JvmStatic
        fun setPendingStackInbox(pending: Boolean) {
            pendingStackInbox = pending
        }
    }
}
