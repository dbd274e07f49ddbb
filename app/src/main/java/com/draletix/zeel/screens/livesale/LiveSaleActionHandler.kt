/*
 * Maps an action code from a live-sale row onto shared Compose state: delete raises the
 * delete-dialog flag, while start-live, and also code 1, raise the start-live flag and remember
 * the chosen sale.
 */
package com.draletix.zeel.screens.livesale

import androidx.compose.runtime.MutableState

import com.draletix.zeel.network.model.LiveSaleItem
import com.draletix.zeel.views.home.LIVE_ACTION_DELETE
import com.draletix.zeel.views.home.LIVE_ACTION_START_LIVE

class LiveSaleActionHandler(
    private val actionDeleteSale: MutableState<Boolean>,
    private val actionStartLive: MutableState<Boolean>,
    private val selectedLiveSale: MutableState<LiveSaleItem?>
) : (Int, LiveSaleItem) -> Unit {
    override fun invoke(action: Int, liveSaleItem: LiveSaleItem) {
        // Codes matching no branch leave all state unchanged.
        when (action) {
            LIVE_ACTION_DELETE -> actionDeleteSale.value = true
            LIVE_ACTION_START_LIVE -> {
                actionStartLive.value = true
                selectedLiveSale.value = liveSaleItem
            }
            1 -> {
                actionStartLive.value = true
                selectedLiveSale.value = liveSaleItem
            }
        }
    }
}
