/*
 * Renders the content of an alert dialog as a centered column holding a title, a grey message and
 * a button row. The title falls back to "Alert" when null. The cancel button and its 16dp gap
 * appear only when negative text is given; otherwise the done button stands alone. Taps are passed
 * straight to onDismiss and onClick, so closing the dialog is left to the caller.
 */
package com.draletix.zeel.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.draletix.zeel.ui.theme.sfPro

// Dialog body: title, message and a row with the optional cancel button and the done button.
@Composable
internal fun DialogContentBody(
    titleText: String?,
    messageText: String,
    onClick: () -> Unit,
    onDismiss: () -> Unit,
    positiveBtnText: String,
    negativeBtnText: String?
) {
    // The 26dp horizontal padding insets all three children, so the full-width button row is also
    // narrowed by 52dp in total.
    Column(
        horizontalAlignment = Alignment.CenterHorizontally, verticalArrangement = Arrangement.Top,
        modifier = Modifier.padding(horizontal = 26.dp)
    ) {
        Text(
            text = titleText ?: "Alert",
            fontFamily = sfPro,
            fontWeight = FontWeight.Medium,
            fontStyle = FontStyle.Normal,
            fontSize = 20.sp,
            color = Color(0xFF222222),
            textAlign = TextAlign.Center,
            modifier = Modifier.padding(top = 36.dp)
        )
        Text(
            text = messageText,
            fontFamily = sfPro,
            fontWeight = FontWeight.Medium,
            fontStyle = FontStyle.Normal,
            fontSize = 16.sp,
            color = Color(0xFF6D7278),
            textAlign = TextAlign.Center,
            modifier = Modifier.padding(top = 14.dp)
        )
        Row(
            verticalAlignment = Alignment.Top,
            horizontalArrangement = Arrangement.Center,
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 50.dp, bottom = 32.dp)
        ) {
            // With both buttons present, each has weight 1f, so they split the width left after
            // the 16dp spacer equally; for example, a 300dp row gives each button (300 - 16) / 2 =
            // 142dp.
            if (negativeBtnText != null) {
                CancelButtonWrap(
                    text = negativeBtnText,
                    Modifier.weight(1f)
                ) { onDismiss() }
                Spacer(modifier = Modifier.width(16.dp))
            }
            // When shown alone, its weight of 1f lets the done button take the whole row width.
            DoneButtonWrap(
                text = positiveBtnText,
                Modifier.weight(1f)
            ) { onClick() }
        }
    }
}
