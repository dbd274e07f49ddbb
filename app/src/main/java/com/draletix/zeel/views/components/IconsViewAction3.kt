/*
 * A no-argument callback object whose invoke does nothing when called.
 */
package com.draletix.zeel.views.components

class IconsViewAction3 : () -> Unit {
    override fun invoke() {
    }

}
