/*
 * Holds one video review decoded from JSON with kotlinx.serialization, grouping reviewer, product,
 * video links and engagement counts in one mutable record.
 */
package com.draletix.zeel.network.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every property has a default, so keys absent from the input take it: flags start false, several
 * numbers start at zero, text starts null, and the JSON key duration fills videoDuration.
 */
@Serializable
data class VideoReviewItem (
    var brandName: String? = null,
    var productTitle: String? = null,
    var userId: String? = null,
    var userImage: String? = null,
    var userName: String? = null,
    var videoId: String? = null,
    var videoLink: String? = null,
    var videoThumbnail: String? = null,
    var viewCount: Int? = null,
    var isLive: Boolean? = false,
    var followersCount: Int? = 0,
    var isBookmarked: Boolean? = false,
    var isFollowing: Boolean? = false,
    var reviewerUserId: String? = null,
    var productDetails: ProductItem? = null,
    var category: Int? = 0,
    var id: Int? = 0,
    var productId: Int? = 0,
    var ratedStars: Double? = 0.0,
    var createdDate: Long? = 0,
    var reviewId: String? = null,
    var isLike: Boolean? = false,
    @SerialName("duration")
    var videoDuration: Long? = null,
    var likesCount: Int? = null,
        )
