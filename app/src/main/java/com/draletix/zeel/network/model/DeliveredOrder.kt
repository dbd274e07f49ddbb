/*
 * Serializable record of a delivered order: cost, date, id, product and quantity.
 */
package com.draletix.zeel.network.model

import kotlinx.serialization.Serializable

/**
 * Numeric fields default to zero but still accept null; cost and product default to null.
 */
@Serializable
data class DeliveredOrder(
    var buyingCost: String? = null,
    var orderDate: Long? = 0,
    var orderId: Int? = 0,
    var productDetails: ProductItem? = null,
    var quantity: Int? = 0
)
