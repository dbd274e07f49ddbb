/*
 * Serializable purchase result carrying a fee, order id and secret key as nullable strings.
 */
package com.draletix.zeel.network.model

import kotlinx.serialization.Serializable

@Serializable
data class BuyProductResponse(
    var applicationFee: String?,
    var razorpayOrderId: String?,
    var secretKey: String?
)
