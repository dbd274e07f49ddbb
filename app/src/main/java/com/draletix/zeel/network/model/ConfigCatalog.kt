/*
 * Kotlinx-serializable pair of a nullable category string and an id defaulting to zero.
 */
package com.draletix.zeel.network.model

import kotlinx.serialization.Serializable

@Serializable
data class ConfigCatalog(
    var category: String? = null,
    var id: Int? = 0
)
