package com.draletix.zeel.views.components

import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector

class InputFieldPasswordIcon (
    private val image: ImageVector,
    private val description: String
): @Composable () -> Unit {

    @Composable
    override fun invoke() {
        // Tint 0xFF4953A6 is opaque ARGB for the same RGB as primaryBlueColor (73, 83, 166).
        Icon(imageVector = image, contentDescription = description, tint = Color(0xFF4953A6))
    }

}
