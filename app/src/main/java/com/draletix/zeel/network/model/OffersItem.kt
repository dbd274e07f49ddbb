/*
 * Defines a serializable data class whose nine mutable, nullable fields all have default values.
 */
package com.draletix.zeel.network.model

import kotlinx.serialization.Serializable

/**
 * When decoding, missing keys take these defaults, but an explicit null still gives null.
 */
@Serializable
data class OffersItem(
    var active: Boolean? = false,
    var amount: Int? = 0,
    var couponCode: String? = null,
    var description: String? = null,
    var id: Int? = 0,
    var offer: String? = null,
    var percent: Int? = 0,
    var title: String? = null,
    var userId: String? = null
)
