/*
 * Serializable address record with nullable, mutable fields; id defaults to 0 and every other
 * field defaults to null.
 */
package com.draletix.zeel.network.model

import kotlinx.serialization.Serializable

@Serializable
data class AddressItem(
    var id: Int? = 0,
    var title: String? = null,
    var address: String? = null,
    var landmark: String? = null,
    var phoneNumber: String? = null,
    var city: String? = null,
    var state: String? = null,
    var zipCode: String? = null,
)
