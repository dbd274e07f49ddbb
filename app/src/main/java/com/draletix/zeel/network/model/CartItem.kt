package com.draletix.zeel.network.model

import kotlinx.serialization.Serializable

/**
 * One cart line as addToCart sends it; the server answers with its id.
 */
@Serializable
data class CartItem(
    var id: Int? = null,
    var productId: Int? = null,
    var quantity: Int? = null
)
