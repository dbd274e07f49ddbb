/*
 * Shows an icon beside a message in a Material snackbar, pinned to the bottom centre of whatever
 * space its caller gives it.
 */
package com.draletix.zeel.utils

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Icon
import androidx.compose.material.Snackbar
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.draletix.zeel.R

/**
 * The defaults give an error-outline icon on black; drawableRes must be a drawable resource id,
 * since painterResource loads it as an image.
 */
@Composable
fun CustomSnackBar(drawableRes: Int = R.drawable.ic_error_outline, message: String, containerColor: Color = Color.Black) {
    // With fillMaxSize and BottomCenter, the bar sits at the bottom of the parent, so a small
    // parent places it higher on screen.
    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.BottomCenter
    ) {
        // The padding keeps the bar 16dp in from each side edge.
        Snackbar(
            modifier = Modifier.padding(horizontal = 16.dp),
            backgroundColor = containerColor,
        ) {
            Row(
                modifier = Modifier,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // A null contentDescription makes screen readers skip the icon, so only the
                // message text is announced.
                Icon(
                    painter = painterResource(drawableRes),
                    contentDescription = null,
                    modifier = Modifier.padding(end = 8.dp),
                )
                Text(
                    text = message,
                )
            }
        }
    }
}
