/*
 * Keeps the offers screen's search icon as one stored composable lambda, which draws the search
 * drawable at a fixed size and tint.
 */
package com.draletix.zeel.screens.cart.ui

import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import com.draletix.zeel.R

object OffersScreenIcons {
    internal val searchIcon: @Composable () -> Unit =
        @Composable {
            // size(15.dp) comes first and fixes both dimensions, so the width(2.dp) after it stays
            // held to 15dp.
            Icon(
                painter = painterResource(id= R.drawable.search),
                contentDescription = "search -Icon",
                modifier = Modifier
                    .size(15.dp)
                    .width(2.dp),
                tint = Color(0xFF898DDA)
            )
        }
}
