/*
 * Carries one follow-list entry; every field is nullable, and only shouldFollow is mutable,
 * defaulting to false.
 */
package com.draletix.zeel.network.model

import kotlinx.serialization.Serializable

/**
 * Fields missing from decoded input take these defaults.
 */
@Serializable
data class FollowItem(
    val userId: String? = null,
    val userImage: String? = null,
    val userName: String? = null,
    val influencerId: String? = null,
    var shouldFollow: Boolean? = false,
)
