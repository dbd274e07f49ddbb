/*
 * Holds a user's profile as a kotlinx-serializable data class whose fields all default to null, so
 * JSON lacking any key still decodes.
 */
package com.draletix.zeel.network

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The var fields can be changed in place after decoding; the val fields stay fixed.
 */
@Serializable
data class UserProfile(
    // Serialized under the key "firstName".
    @SerialName("firstName")
    val fullName: String? = null,
    val userId: String? = null,
    val email: String? = null,
    var phoneNumber: String? = null,
    val gender: Int? =null,
    var image: String? = null,
    val type: Int? = null,
    val firebaseUserId: String? = null,
    var followers: Int? = null,
    var following: Int? = null,
    var dob: String? = null,
    var address: String? = null,
)
