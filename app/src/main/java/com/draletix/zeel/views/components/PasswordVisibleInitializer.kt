/*
 * A factory callback that returns a new MutableState flag, starting false, on every call.
 */
package com.draletix.zeel.views.components

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

class PasswordVisibleInitializer : () -> MutableState<Boolean> {
    override fun invoke(): MutableState<Boolean> = mutableStateOf(false)
}
