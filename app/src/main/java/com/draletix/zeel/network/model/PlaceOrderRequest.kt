/*
 * Serializable order payload; only the two promo fields default to null, so paymentType,
 * deliveryAddress and productDetails must always be supplied.
 */
package com.draletix.zeel.network.model

import kotlinx.serialization.Serializable

@Serializable
data class PlaceOrderRequest(
    var totalPromoCodeOff: Long? = null,
    var totalPromoCode: String? = null,
    var paymentType: Int?,
    var deliveryAddress:String,
    var productDetails: ArrayList<PlaceOrderProduct>
)
