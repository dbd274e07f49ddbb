package com.draletix.zeel.live100ms.model

import kotlinx.serialization.Serializable

/**
 * Body of the 100ms token request; the JSON keys are the property names.
 */
@Serializable
data class TokenRequest(
    val room_id: String,
    val user_id: String,
    val role: String
)
