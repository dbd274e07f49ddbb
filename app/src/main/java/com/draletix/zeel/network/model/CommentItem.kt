/*
 * Nullable comment message, star score and review id, serializable with kotlinx; stars default to
 * zero.
 */
package com.draletix.zeel.network.model

import kotlinx.serialization.Serializable

@Serializable
data class CommentItem(
    var commentedMessage: String? = null,
    var commentedStars: Double? = 0.0,
    var reviewId: String? = null
)
