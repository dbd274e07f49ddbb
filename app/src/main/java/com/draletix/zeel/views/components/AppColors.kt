/*
 * Shared Compose colors: a light gray window background, a blue primary, a purple accent and four
 * gradient stops from blue to pink.
 */
package com.draletix.zeel.views.components

import androidx.compose.ui.graphics.Color

val windowBgColor = Color ( 239, 239, 239 )

val primaryBlueColor = Color ( 73, 83, 166 )
val accentColor = Color ( 156, 100, 173 )

val gradientStartColor = Color ( 73, 83, 166 )
val gradientSecondColor = Color ( 133, 85, 164 )
val gradientThirdColor = Color ( 174, 87, 163 )
val gradientEndColor = Color ( 247, 90, 161 )
