/*
 * Pairs comment text with a list of review detail items for serialization.
 */
package com.draletix.zeel.network.model

import java.util.ArrayList

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The list and each element may be null.
 */
@Serializable
data class ReviewDetailData(
    @SerialName("commentDetails")
    var commentDetails: String? = null,

    @SerialName("reviewDetails")
    var reviewDetails: ArrayList<ReviewDetailItem?>? = null
)
