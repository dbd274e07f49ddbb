/*
 * Wraps an icon image and its description as a callable composable object, usable wherever a
 * composable lambda parameter is expected.
 */
package com.draletix.zeel.views.components

import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.vector.ImageVector

class InputFieldPasswordIcon (
    private val image: ImageVector,
    private val description: String
): @Composable () -> Unit {

    @Composable
    override fun invoke() {
        // The tint is fixed here, so every instance draws in primaryBlueColor.
        Icon(imageVector = image, contentDescription = description, tint = primaryBlueColor)
    }

}
