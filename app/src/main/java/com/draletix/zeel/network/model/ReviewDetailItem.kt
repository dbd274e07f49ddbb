/*
 * Models one review comment for kotlinx serialization, with every field mutable and nullable.
 */
package com.draletix.zeel.network.model

import kotlinx.serialization.Serializable

/**
 * Missing stars or id decode as 0.0 and 0, and other missing fields decode as null.
 */
@Serializable
data class ReviewDetailItem(
    var commentedDate: String? = null,
    var commentedMessage: String? = null,
    var commentedStars: Double? = 0.0,
    var commentedUserId: String? = null,
    var id: Int? = 0,
    var imagePath: String? = null,
    var reviewId: String? = null,
    var userName: String? = null
)
