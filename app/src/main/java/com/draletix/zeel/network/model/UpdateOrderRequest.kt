/*
 * Carries the three Razorpay payment values for a kotlinx-serialized order update request.
 */
package com.draletix.zeel.network.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Each field defaults to null, so any of them may be left unset.
 */
@Serializable
data class UpdateOrderRequest(
    @SerialName("razorpayPaymentId")
    var razorpayPaymentId: String? = null,
    @SerialName("razorpayOrderId")
    var razorpayOrderId: String? = null,
    @SerialName("razorpaySignature")
    var razorpaySignature: String? = null
)
