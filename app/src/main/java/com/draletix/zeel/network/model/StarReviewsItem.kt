/*
 * Describes one star review for kotlinx serialization, keyed by the SerialName strings.
 */
package com.draletix.zeel.network.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * A missing ratedStars key decodes to 0.0, while the other missing keys decode to null.
 */
@Serializable
class StarReviewsItem(
    @SerialName("userImage")
    var userImage: String? = null,
    @SerialName("ratedStars")
    var ratedStars: Double? = 0.0,
    @SerialName("userName")
    var userName: String? = null,
    @SerialName("userId")
    var userId: String? = null
)
