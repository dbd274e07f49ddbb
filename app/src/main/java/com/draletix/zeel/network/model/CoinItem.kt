/*
 * Serializable coin totals where balance is mutable and the redeemed and earned counts are fixed.
 */
package com.draletix.zeel.network.model

import kotlinx.serialization.Serializable

@Serializable
class CoinItem(
    var balance: Int? = 0,
    val redeemedCoins: Int? = 0,
    val earnedCoins: Int? = 0,
)
