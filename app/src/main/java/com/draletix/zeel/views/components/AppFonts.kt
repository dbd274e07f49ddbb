/*
 * Defines a font family made of one bundled bold font resource.
 */
package com.draletix.zeel.views.components

import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily

import com.draletix.zeel.R

val centGothic = FontFamily (
    Font(R.font.century_gothic_bold)
)
