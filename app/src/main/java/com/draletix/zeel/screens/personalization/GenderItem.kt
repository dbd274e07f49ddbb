/*
 * Mutable holder pairing an integer image value with a name string.
 */
package com.draletix.zeel.screens.personalization

class GenderItem(
        var image: Int,
        var name: String
)
