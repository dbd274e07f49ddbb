/*
 * Defines a closed set of four coin tabs, each pairing a title with the composable content to show
 * for it.
 */
package com.draletix.zeel.screens.coins.ui

import androidx.compose.runtime.Composable

sealed class CoinsTabBarItem(var title: String, var screen: @Composable () -> Unit) {
    object All: CoinsTabBarItem("All", { CoinCards() })
    object Earned: CoinsTabBarItem("Earned", { EarnedCoins() })
    object Purchased: CoinsTabBarItem("Purchased", { PurchasedCoinsCard() })
    object Redeemed: CoinsTabBarItem("Redeemed", { })
}
