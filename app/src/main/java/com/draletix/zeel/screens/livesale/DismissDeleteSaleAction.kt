/*
 * Closes the delete-sale dialog by clearing its shared flag, deleting nothing.
 */
package com.draletix.zeel.screens.livesale

import androidx.compose.runtime.MutableState

class DismissDeleteSaleAction(
    private val actionDeleteSale: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        actionDeleteSale.value = false
    }
}
