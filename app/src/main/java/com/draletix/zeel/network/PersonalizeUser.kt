/*
 * Serializable model holding an optional gender code and an optional list of category ids.
 */
package com.draletix.zeel.network

import java.util.ArrayList

import kotlinx.serialization.Serializable

@Serializable
data class PersonalizeUser(val gender: Int? = null,
                           val categories: ArrayList<Int>? = null)
