/*
 * Serializable wrapper for an optional list of undelivered orders, null by default.
 */
package com.draletix.zeel.network.model

import kotlinx.serialization.Serializable

@Serializable
data class MyOredersItem(
    var undeliveredOrders:  List<DeliveredOrder>? = null
)
