/*
 * A no-argument callback that sets the held Boolean state to true; calling it again leaves it
 * true.
 */
package com.draletix.zeel.screens.coins.ui

import androidx.compose.runtime.MutableState

internal class ShowdailogAction(
        private val showdailog: MutableState<Boolean>
): Function0<Unit> {

    override fun invoke() {
        showdailog.value = true
    }
}
