package com.draletix.zeel.screens.coins.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import com.draletix.zeel.network.model.CoinData

internal class CoinCardsItemContent(
    private val coinsHistoryList: ArrayList<CoinData>
): (LazyItemScope, Int, Composer, Int) -> Unit {
    override operator fun invoke(
        lazyItemScope: LazyItemScope,
        index: Int,
        composer: Composer,
        changed: Int
    ) {
        // The list passes index straight through, so its item count must not exceed
        // coinsHistoryList's size or this throws.
        val coin = coinsHistoryList[index]
        CoinCard(coin = coin)
    }
}
