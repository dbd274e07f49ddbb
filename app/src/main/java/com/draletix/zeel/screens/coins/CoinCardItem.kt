/*
 * Mutable holder for one coin card's values, with a default drawable image.
 */
package com.draletix.zeel.screens.coins

import com.draletix.zeel.R

class CoinCardItem(
    var coin: Int,
    var amount: String,
    val infoText: String,
    val image: Int = R.drawable.ic_icon_correct
)
