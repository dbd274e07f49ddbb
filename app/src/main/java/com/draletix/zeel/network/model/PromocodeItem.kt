/*
 * Models a serializable promo code record tying a code to a user, review and product.
 */
package com.draletix.zeel.network.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Missing JSON keys fall back to defaults: id 0, active false, others null.
 */
@Serializable
class PromocodeItem(

    @SerialName("id")
    var id: Int? = 0,

    @SerialName("userId")
    var userId: String? = null,

    @SerialName("reviewId")
    var reviewId: String? = null,

    @SerialName("promoCode")
    var promoCode: String? = null,

    @SerialName("productId")
    var productId: String? = null,

    @SerialName("active")
    var active: Boolean? = false
)
