/*
 * Serializable coin record where any field missing from the input decodes to zero, or to null for
 * txn.
 */
package com.draletix.zeel.network.model

import kotlinx.serialization.Serializable

@Serializable
data class CoinData(
    val createdDate: Long? = 0,
    val coins: Int? = 0,
    val txn: String? = null,
    val type: Int? = 0
)
