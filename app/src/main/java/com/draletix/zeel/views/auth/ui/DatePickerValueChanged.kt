/*
 * A String callback whose invoke ignores its argument and does nothing.
 */
package com.draletix.zeel.views.auth.ui

internal object DatePickerValueChanged :
    (String) -> Unit {
    override fun invoke(it: String) {
        // Do Nothing
    }

}
