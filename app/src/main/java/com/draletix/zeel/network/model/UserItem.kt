package com.draletix.zeel.network.model

import kotlinx.serialization.Serializable

/**
 * The user record of createUser / updateUser / getUser; every field may be left out.
 */
@Serializable
data class UserItem(
    var fullName: String? = null,
    var userName: String? = null,
    var email: String? = null,
    var phoneNumber: String? = null
)
