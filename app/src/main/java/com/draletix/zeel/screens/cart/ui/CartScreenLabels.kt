/*
 * Keeps the Place Order label as one stored composable lambda with a RowScope receiver, so a Chip
 * can take it as its content.
 */
package com.draletix.zeel.screens.cart.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.draletix.zeel.ui.theme.normal12MT

object CartScreenLabels {
    /**
     * The 20dp side padding sets how wide the chip is around the white text.
     */
    internal val placeOrderText: @Composable RowScope.() -> Unit =
        @Composable {
            Text(text =  "Place Order", modifier = Modifier.padding(start = 20.dp, end = 20.dp), color = Color.White, style = normal12MT)
        }
}
