/*
 * Shows a cart item's quantity as a stepper with a minus button, the count and a plus button on a
 * tinted background. The count is local Compose state seeded from the item's quantity. Each tap
 * changes it first and then passes the new value to onAddClicked, so both buttons report through
 * one callback.
 */
package com.draletix.zeel.screens.cart.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.Remove
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.draletix.zeel.network.model.CartDetailItem
import com.draletix.zeel.views.components.primaryBlueColor

/**
 * onAddClicked gets the new total quantity, not a step of plus or minus one, from either button.
 */
@Composable
fun CartItemQuantityRow(product: CartDetailItem, onAddClicked: (quantity: Int) -> Unit) {

    // Only the start corners are rounded, so the end edge stays square.
    Row(
        Modifier
            .background(
                color = Color(0xFFBCBFDE),
                shape = RoundedCornerShape(topStart = 3.dp, bottomStart = 3.dp)
            ),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    )
    {

        // When quantity is null, let skips the block, and the row draws only its background.
        product.quantity?.let { quantity ->
            // Remembered for the quantity the row is given
            var response by remember(quantity) { mutableStateOf(quantity) }
            // Steps down first, not below 1, then reports the result; with a quantity of 3, one tap sends 2.
            IconButton(onClick = {
                response = maxOf(1, response - 1)
                onAddClicked(response)
            }) {
                Icon(
                    imageVector = Icons.Filled.Remove,
                    contentDescription = "",
                    tint = primaryBlueColor
                )
            }
            // Shows the local count, which can differ from product.quantity until a new quantity
            // arrives and remember resets it.
            Text(
                text = response.toString(),
                color = Color.White
            )

                    // There is no upper limit here. With a quantity of 3, one tap sends 4, and a
                    // second tap before the item updates sends 5.
                    IconButton(onClick = {
                        response += 1
                        onAddClicked(response)
                    }) {
                        Icon(
                            imageVector = Icons.Filled.Add,
                            contentDescription = "",
                            tint = primaryBlueColor
                        )
                    }
                }
            }

        }
