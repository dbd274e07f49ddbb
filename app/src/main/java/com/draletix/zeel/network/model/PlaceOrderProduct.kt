/*
 * Describes one ordered product with its quantity and optional promo code.
 */
package com.draletix.zeel.network.model

import kotlinx.serialization.Serializable

/**
 * Every field is nullable and mutable.
 */
@Serializable
data class PlaceOrderProduct(
    var productId: Int?,
    var quantity: Int?,
    var promoCodeOff: Int?,
    var promoCode: String?
)
