package com.draletix.zeel.live100ms.model

import kotlinx.serialization.Serializable

/**
 * The 100ms token reply; only the token is read.
 */
@Serializable
data class TokenResponse(
    val token: String? = null
)
