/*
 * Holds a delivery label and an address line, both with default text.
 */
package com.draletix.zeel.screens.cart

class DeliveryItem(
    val address: String = "Delivery to - Jane Doe  ",
    val location: String = "B-101, Example Residency 1st main, block 2, Sample Layout, Example City - 000000"
)
