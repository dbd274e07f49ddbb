/*
 * Draws a one-dp line along the bottom edge, shaded left to right from the shared gradient start
 * color to its end color.
 */
package com.draletix.zeel.views.home

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.unit.dp
import com.draletix.zeel.views.components.gradientEndColor
import com.draletix.zeel.views.components.gradientStartColor

private object CategoryTabDividerDrawer : (DrawScope) -> Unit {
    override fun invoke(drawScope: DrawScope) {
        drawScope.drawLine(
            Brush.horizontalGradient(listOf(gradientStartColor, gradientEndColor)),
            Offset(0f, drawScope.size.height),
            Offset(
                drawScope.size.width, drawScope.size.height
            ),
            with(drawScope) { 1.dp.toPx() }
        )
    }
}
