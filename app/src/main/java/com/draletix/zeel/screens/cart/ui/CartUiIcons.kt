/*
 * Keeps the minus and plus icons of a quantity control as stored composable lambdas. Both are
 * tinted primaryBlueColor and have an empty content description.
 */
package com.draletix.zeel.screens.cart.ui

import androidx.compose.material.Icon
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.Remove
import androidx.compose.runtime.Composable
import com.draletix.zeel.views.components.primaryBlueColor

object CartUiIcons {
    /**
     * Icons.Filled.Remove draws the Material minus sign.
     */
    internal val decreaseIcon: @Composable () -> Unit =
        @Composable {
        Icon(
            imageVector = Icons.Filled.Remove,
            contentDescription = "",
            tint = primaryBlueColor
        )
        }
    /**
     * Icons.Filled.Add draws the Material plus sign in the same tint, so the pair matches.
     */
    internal val increaseIcon: @Composable () -> Unit =
        @Composable {
            Icon(
                imageVector = Icons.Filled.Add,
                contentDescription = "",
                tint = primaryBlueColor
            )
        }
}
