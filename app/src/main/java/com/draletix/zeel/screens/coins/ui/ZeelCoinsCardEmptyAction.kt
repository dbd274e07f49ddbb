/*
 * A single shared no-argument callback whose invocation does nothing.
 */
package com.draletix.zeel.screens.coins.ui

internal object ZeelCoinsCardEmptyAction: Function0<Unit> {
    override fun invoke() {
        // does nothing
    }
}
