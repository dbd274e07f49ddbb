/*
 * Holds one product's details as decoded by kotlinx.serialization, with prices, discounts, ratings
 * and reviewer counts kept as strings rather than numbers.
 */
package com.draletix.zeel.network.model

import kotlinx.serialization.Serializable

/**
 * Each property has a default, so a JSON key that is absent decodes to null, 0 or false instead of
 * failing.
 */
@Serializable
data class ProductDetails(
    var brand: String? = null,
    var description: String? = null,
    var discountPercent: String? = null,
    var discountPrice: String? = null,
    var id: Int? = 0,
    var images: List<String>? = null,
    var ingredients: String? = null,
    var isInCart: Boolean? = false,
    var isWishListed: Boolean? = false,
    var link: String? = null,
    var noOfReviewers: String? = null,
    var offers: String? = null,
    var price: String? = null,
    var product: String? = null,
    var productRatings: String? = null
)
