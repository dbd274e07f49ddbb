/*
 * Serializable review summary of an average and a count, both nullable but defaulting to zero.
 */
package com.draletix.zeel.network.model

import kotlinx.serialization.Serializable

@Serializable
data class ProductReviewItem(
    var average: Double? = 0.0,
    var count: Int? = 0
)
