/*
 * Holds dashboard data: live sales, a coin count and categorised video reviews.
 */
package com.draletix.zeel.network.model

import kotlinx.serialization.Serializable

/**
 * Every field has a default, so decoding accepts payloads that omit any key.
 */
@Serializable
data class DashBoardItem(
    var liveSales: ArrayList<LiveSaleItem>? = null,
    var coins: Int? = 0,
    var videoReviews: ArrayList<CategorisedData?>? = null
)
