/*
 * Defines the app's font families and the Material theme wrapper. ZeelTheme maps the app's
 * primary, accent and window colours onto Material's light palette. Composables inside it read
 * those colours through MaterialTheme. Text styles elsewhere refer to sfPro and italian directly.
 */
package com.draletix.zeel.ui.theme

import androidx.compose.material.MaterialTheme
import androidx.compose.material.lightColors
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight

import com.draletix.zeel.R
import com.draletix.zeel.views.components.accentColor
import com.draletix.zeel.views.components.primaryBlueColor
import com.draletix.zeel.views.components.windowBgColor

/**
 * A plain alias for Color.White.
 */
val white = Color.White

/**
 * The five SF Pro Display faces; a style's fontWeight picks the matching file.
 */
val sfPro = FontFamily(
    Font(R.font.sfprodisplay_light, FontWeight.Light),
    Font(R.font.sfprodisplay_regular, FontWeight.Normal),
    Font(R.font.sfprodisplay_medium, FontWeight.Medium),
    Font(R.font.sfprodisplay_semibold, FontWeight.SemiBold),
    Font(R.font.sfprodisplay_bold, FontWeight.Bold)
)

/**
 * A single face declared without a weight, so it is registered as normal weight and every
 * requested weight resolves to this one file.
 */
val italian = FontFamily(
    Font(R.font.italian_regular)
)

@Composable
fun ZeelTheme(content: @Composable () -> Unit) {
    // lightColors fills every colour not named here, such as surface, error and the on-colours,
    // with Material's light defaults.
    MaterialTheme(
        colors = lightColors(primary = primaryBlueColor, secondary = accentColor, background = windowBgColor),
        content = content
    )
}
