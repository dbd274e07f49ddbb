package com.draletix.zeel.screens.coins.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import com.draletix.zeel.network.model.CoinData

internal class EarnedCoinsItemContent(
        private val earnedCoins: ArrayList<CoinData>
): (LazyItemScope, Int, Composer, Int) -> Unit {
    override fun invoke(lazyItemScope: LazyItemScope, index: Int, composer: Composer, changed: Int) {
        // The index must stay below earnedCoins.size; an index out of range throws
        // IndexOutOfBoundsException.
        val coin = earnedCoins[index]
        CoinCard(coin = coin)
    }
}
