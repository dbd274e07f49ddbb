/*
 * Renders the body of a coupon alert as one centered Compose column: a round close button at the
 * top right, then three stacked lines of text (title, content and message), then a "YAY!" text
 * button. The close circle and the "YAY!" text both call the same onDismiss callback, so the
 * caller decides what closing the alert means. The class keeps no state of its own, and the UI is
 * built only from its four constructor values. The UI is drawn by calling the instance as a
 * function, which must happen inside composition.
 */
package com.draletix.zeel.screens

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.draletix.zeel.R
import com.draletix.zeel.ui.theme.normal12RT
import com.draletix.zeel.ui.theme.normal16MT
import com.draletix.zeel.ui.theme.normal20MT
import com.draletix.zeel.ui.theme.normal24BT
import com.draletix.zeel.views.components.ClickableText
import com.draletix.zeel.views.components.gradientText

internal class CouponAlertBoxContent(
    private val alertTitle: String,
    private val alertContent: String,
    private val alertMsg: String,
    private val onDismiss: () -> Unit
) {
    /**
     * Because invoke is an operator, a caller can write content() inside another composable, and
     * this emits the column into that caller's layout.
     */
    @Composable
    operator fun invoke() {
        // The uneven side padding is balanced by each text's own 23dp end padding. A text wide
        // enough to fill the column ends up 40dp from both edges (17 + 23), while the close button
        // sits 17dp from the right.
        Column(
            modifier = Modifier
                .padding(start = 40.dp, end = 17.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // The full-width box with TopEnd alignment pushes the 24dp close circle to the right
            // edge, above the title, even though the column centers its other children.
            Box(
                modifier = Modifier
                    .padding(top = 13.dp)
                    .fillMaxWidth(),
                contentAlignment = Alignment.TopEnd
            ) {
                // The clip comes before clickable, so the touch ripple and the tinted background
                // stay inside the 24dp circle.
                Row(
                    modifier = Modifier
                        .size(24.dp)
                        .clip(CircleShape)
                        .fillMaxWidth()
                        .clickable(onClick = onDismiss)
                        .background(
                            color = Color(0xFFBCBFDE).copy(alpha = 0.4f),
                            shape = CircleShape
                        ),
                    horizontalArrangement = Arrangement.Center,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Image(
                        painter = painterResource(R.drawable.ic_icon_wrong),
                        contentDescription = ""
                    )
                }
            }
            Text(
                text = alertTitle,
                modifier = Modifier
                    .padding(top = 10.dp, end = 23.dp),
                color = Color(0xFF6D7278),
                style = normal16MT
            )
            Text(
                text = alertContent,
                modifier = Modifier
                    .padding(top = 10.dp, end = 23.dp),
                color = Color(0xFF222222),
                style = normal20MT,
                textAlign = TextAlign.Center
            )
            Text(
                text = alertMsg,
                modifier = Modifier
                    .padding(top = 20.dp, end = 23.dp),
                color = Color(0xFF6D7278),
                style = normal12RT,
                textAlign = TextAlign.Center
            )
            // Tapping "YAY!" calls the same onDismiss as the close circle, so both controls close
            // the alert in the same way.
            ClickableText(
                text = "YAY!",
                style = normal24BT,
                modifier = Modifier.gradientText(),
                onClick = onDismiss
            )
        }
    }
}
