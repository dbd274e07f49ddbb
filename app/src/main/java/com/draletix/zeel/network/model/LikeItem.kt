/*
 * Serializable like and comment counts, plus a like flag, for one media id.
 */
package com.draletix.zeel.network.model

import kotlinx.serialization.Serializable

@Serializable
data class LikeItem(
    var comments: Int? = 0,
    var likes: Int? = 0,
    var mediaId: String? = null,
    var isLike: Boolean? = false
)
