/*
 * Holds version, update-flag and category configuration as a kotlinx-serializable data class.
 */
package com.draletix.zeel.network.model

import kotlinx.serialization.Serializable

/**
 * Keys missing from the input decode to these defaults: null, or false for mandatoryUpdate.
 */
@Serializable
data class ConfigData(
    var minimumVersion: String? = null,
    var latestVersion: String? = null,
    var mandatoryUpdate:Boolean? = false,
    var categories: ArrayList<ConfigCatalog?>? = null,
)
