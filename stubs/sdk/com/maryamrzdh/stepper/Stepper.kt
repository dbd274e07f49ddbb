// Stand-in for the compose-stepper library (Stepper), written for this project from the app's calls; not the
// library's code.
package com.maryamrzdh.stepper

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * Steps 1..numOfSteps in a row, joined by lines, each with its label from data. Steps up to
 * selectedStep take colorOnFocus, the rest colorOffFocus; the current step is drawn larger, its
 * label bold.
 */
@Composable
fun Stepper(
    modifier: Modifier = Modifier,
    numOfSteps: Int,
    selectedStep: Int,
    data: List<String>,
    colorOnFocus: Color,
    colorOffFocus: Color,
    rightToLeft: Boolean = false,
) {
    val direction = if (rightToLeft) LayoutDirection.Rtl else LayoutDirection.Ltr
    CompositionLocalProvider(LocalLayoutDirection provides direction) {
        Row(modifier) {
            for (step in 1..numOfSteps) {
                val color = if (step <= selectedStep) colorOnFocus else colorOffFocus
                Column(Modifier.weight(1f), horizontalAlignment = Alignment.CenterHorizontally) {
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        Divider(Modifier.weight(1f), color = if (step == 1) Color.Transparent else color, thickness = 2.dp)
                        Box(
                            Modifier.size(if (step == selectedStep) 28.dp else 20.dp).clip(CircleShape).background(color),
                            contentAlignment = Alignment.Center
                        ) {
                            Text("$step", color = Color.White, fontSize = 11.sp)
                        }
                        val next = if (step < selectedStep) colorOnFocus else colorOffFocus
                        Divider(Modifier.weight(1f), color = if (step == numOfSteps) Color.Transparent else next, thickness = 2.dp)
                    }
                    Text(
                        data.getOrElse(step - 1) { "" },
                        color = color,
                        fontSize = 11.sp,
                        fontWeight = if (step == selectedStep) FontWeight.Bold else FontWeight.Normal,
                        textAlign = TextAlign.Center
                    )
                }
            }
        }
    }
}
