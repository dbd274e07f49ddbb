/*
 * Holds one live sale session as a serializable record: timing, product, promo code, engagement
 * counts and the host's profile and follow state.
 */
package com.draletix.zeel.network.model

import kotlinx.serialization.Serializable

/**
 * Every property has a default, so decoding fills in missing keys; productDetails and liveSaleId
 * are var, so they can be set after decoding.
 */
@Serializable
class LiveSaleItem(
    val id : Int? = 0,
    val userId : String? = null,
    val startTime: Long? = 0,
    val endTime: Long? = 0,
    val productId: String? = null,
    val promoCode: String? = null,
    val likesCount: Int? = 0,
    val donationCount: Int? = 0,
    val commentsCount: Int? = 0,
    val roomId: String?=null,
    var productDetails: ProductItem? = null,
    var liveSaleId: String? = null,
    val userName: String?=null,
    val isFollow: Boolean? =null,
    val followers: Int? =0,
    val userImage: String? = null,
    val live: Boolean?=null
)
