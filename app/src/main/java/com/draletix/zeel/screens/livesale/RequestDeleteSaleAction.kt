/*
 * Opens the delete-sale dialog by setting its shared flag to true.
 */
package com.draletix.zeel.screens.livesale

import androidx.compose.runtime.MutableState

class RequestDeleteSaleAction(
    private val actionDeleteSale: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        actionDeleteSale.value = true
    }
}
