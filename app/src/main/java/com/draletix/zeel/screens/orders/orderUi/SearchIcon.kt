/*
 * Defines a module-internal composable lambda that draws the search drawable as a 15 dp icon with
 * a fixed tint.
 */
package com.draletix.zeel.screens.orders.orderUi

import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.draletix.zeel.R

/**
 * Declared as a value, not a function, so callers invoke searchIcon() from composable code or pass
 * it as a slot.
 */
internal val searchIcon= @Composable {
    Icon(
        painter = painterResource(id = R.drawable.search),
        contentDescription = "search -Icon",
        modifier = Modifier
            .size(15.dp)
            .width(2.dp),
        tint = Color(0xFF898DDA),
    )
}
