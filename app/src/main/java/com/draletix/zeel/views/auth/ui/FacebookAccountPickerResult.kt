/*
 * A callback taking Facebook activity-result parameters; its invoke ignores them and does nothing.
 */
package com.draletix.zeel.views.auth.ui

import com.facebook.CallbackManager

internal object FacebookAccountPickerResult :
    (CallbackManager.ActivityResultParameters) -> Unit {
    override fun invoke(it: CallbackManager.ActivityResultParameters) {
        // Do Nothing
    }
}
