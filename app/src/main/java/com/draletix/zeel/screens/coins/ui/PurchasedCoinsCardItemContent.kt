package com.draletix.zeel.screens.coins.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import com.draletix.zeel.network.model.CoinData

internal class PurchasedCoinsCardItemContent(private val earnedCoins: ArrayList<CoinData>) :
        (LazyItemScope, Int, Composer, Int) -> Unit {
    override fun invoke(lazyItemScope: LazyItemScope, index: Int, composer: Composer, changed: Int) {
        // The index comes from the lazy list and must be below earnedCoins.size, or this throws.
        val coin = earnedCoins[index]
        CoinCard(coin = coin)
    }
}
