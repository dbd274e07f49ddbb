/*
 * A single shared no-argument callback whose invoke does nothing.
 */
package com.draletix.zeel.views.shop

internal object ReviewImageAction : () -> Unit {
    override fun invoke() {
    }
}
