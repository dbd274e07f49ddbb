/*
 * Confirms a sale deletion: sends the delete when the sale has an id, closes the dialog, and
 * removes the sale from the local list without waiting for the server.
 */
package com.draletix.zeel.screens.livesale

import androidx.compose.runtime.MutableState

import com.draletix.zeel.network.model.LiveSaleItem

class ConfirmDeleteSaleAction(
    private val live: LiveSaleItem,
    private val actionDeleteSale: MutableState<Boolean>,
    private val viewModel: LiveSaleViewModel
) : () -> Unit {
    override fun invoke() {
        live.id?.let { viewModel.deleteLiveSale(it) }
        actionDeleteSale.value = false
        viewModel.updateLiveSaleList(live)
    }
}
