/*
 * Serializable cart line pairing a product and its id with a quantity.
 */
package com.draletix.zeel.network.model

import kotlinx.serialization.Serializable

/**
 * Unlike the other fields, productDetails has no default, so constructors must pass it.
 */
@Serializable
data class CartDetailItem(
    var id: Int? = 0,
    var productDetails: ProductItem?,
    var productId: Int? = 0,
    var quantity: Int? = 0

)
