/*
 * Pairs an integer image value with a payment type label.
 */
package com.draletix.zeel.screens.cart

class PaymentItem(
    val image: Int,
    val typeOfPay: String
)
