/*
 * Application subclass that holds process-wide session state (logout flag, token, last refresh
 * time) and starts the Facebook and Firebase SDKs at launch.
 */
package com.draletix.zeel

import android.app.Application
import com.facebook.FacebookSdk
import com.google.firebase.FirebaseApp

class ZeelApp : Application() {

    var isDoLogout: Boolean? = null

    var token: String? = null

    var lastRefreshTime: Long? = null

    companion object {
        private var appInstance: ZeelApp? = null

        /**
         * Returns the instance stored by onCreate; if read before that, it creates a new ZeelApp
         * and caches it.
         */
        val instance
            get() =
                appInstance
                    ?: ZeelApp()
                        .also { appInstance = it }
    }

    override fun onCreate() {
        super.onCreate()
        appInstance = this
        FacebookSdk.setClientToken("YOUR_FACEBOOK_CLIENT_TOKEN")
        FacebookSdk.sdkInitialize(this)
        FirebaseApp.initializeApp(this)
    }
}
