/*
 * Returned from a Compose DisposableEffect, it unregisters the Facebook LoginManager callback for
 * this CallbackManager on disposal.
 */
package com.draletix.zeel.views.auth.ui

import androidx.compose.runtime.DisposableEffectResult
import com.facebook.CallbackManager
import com.facebook.login.LoginManager

class CallbackDisposable(
    private val fbLoginMngr: LoginManager,
    private val callbackManager: CallbackManager
) : DisposableEffectResult {
    override fun dispose() {
        fbLoginMngr.unregisterCallback(callbackManager)
    }
}
