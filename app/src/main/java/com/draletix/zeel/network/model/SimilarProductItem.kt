/*
 * Holds one similar-product record for kotlinx.serialization; every property is nullable and has a
 * default, so JSON missing any key still decodes.
 */
package com.draletix.zeel.network.model

import kotlinx.serialization.Serializable

/**
 * Only id is numeric and defaults to 0, not null. Prices, discounts and quantity stay text, so
 * callers must parse them before doing arithmetic.
 */
@Serializable
data class SimilarProductItem(
    var additionalDiscount: String? = null,
    var brand: String? = null,
    var category: String? = null,
    var description: String? = null,
    var discountPercent: String? = null,
    var discountPrice: String? = null,
    var howToUse: String? = null,
    var id: Int? = 0,
    var imageList: String? = null,
    var images: String? = null,
    var ingredients: String? = null,
    var link: String? = null,
    var offers: String? = null,
    var price: String? = null,
    var product: String? = null,
    var qty: String? = null,
    var shipping: String? = null,
    var subCategory: String? = null
)
