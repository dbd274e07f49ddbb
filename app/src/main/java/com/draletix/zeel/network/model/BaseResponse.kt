/*
 * Serializable generic envelope pairing a status code and message with a typed, possibly null data
 * payload.
 */
package com.draletix.zeel.network.model

import kotlinx.serialization.Serializable

@Serializable
class BaseResponse<T> {
    var code: Int? = 999
    var message: String? = null
    var data: T? = null
}
