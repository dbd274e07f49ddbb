/*
 * Centres one message horizontally and vertically across all the space it is given, in the
 * normal16MT style and a dark grey colour.
 */
package com.draletix.zeel.views

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.material.Text
import com.draletix.zeel.ui.theme.normal16MT

@Composable
fun EmptyPage(message : String){

    // fillMaxSize with centred arrangement and alignment places the single Text in the middle of
    // the parent.
    Row(
        modifier = Modifier.fillMaxSize(),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            text = message,
            modifier = Modifier.padding(20.dp),
            color = Color(0xDD2B2B2B),
            style = normal16MT
        )
    }
}
