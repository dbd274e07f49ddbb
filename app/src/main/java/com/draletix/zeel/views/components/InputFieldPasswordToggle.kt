/*
 * A callback that flips the shared password-visibility state every time it is invoked.
 */
package com.draletix.zeel.views.components

import androidx.compose.runtime.MutableState

class InputFieldPasswordToggle (private val passwordVisible: MutableState<Boolean>) : () -> Unit {
    override fun invoke() {
        passwordVisible.value = !passwordVisible.value
    }
}
