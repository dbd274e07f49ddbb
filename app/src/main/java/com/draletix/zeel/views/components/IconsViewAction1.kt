/*
 * A no-argument callback object whose invoke does nothing when called.
 */
package com.draletix.zeel.views.components

class IconsViewAction1: () -> Unit {
    override fun invoke() {
    }

}
