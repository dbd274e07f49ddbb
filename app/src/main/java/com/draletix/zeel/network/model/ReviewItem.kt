/*
 * Holds one review record that kotlinx.serialization converts to and from JSON, optionally
 * embedding the reviewed product's details.
 */
package com.draletix.zeel.network.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every property defaults to null, so keys missing from the JSON decode as null; videoDuration
 * maps to the "duration" key.
 */
@Serializable
data class ReviewItem(
    var createdDate: Long? = null,
    var productDetails: ProductItem? = null,
    var productId: Int? = null,
    var ratedStars: Double? = null,
    var reviewId: String? = null,
    var userId: String? = null,
    var videoLink: String? = null,
    @SerialName("duration") var videoDuration: Long? = null
)
