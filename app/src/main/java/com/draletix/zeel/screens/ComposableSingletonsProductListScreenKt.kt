package com.draletix.zeel.screens

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.Chip
import androidx.compose.material.ChipDefaults
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.draletix.zeel.R
import com.draletix.zeel.ui.theme.sfPro
import com.draletix.zeel.views.components.gradientEndColor
import com.draletix.zeel.views.components.gradientStartColor
import com.draletix.zeel.views.components.gradientText
import com.draletix.zeel.views.components.primaryBlueColor
import com.draletix.zeel.views.components.windowBgColor

/**
 * Fixed composable lambdas for the product list screen, each kept as one shared instance that is
 * reused on every recomposition. The chip ignores its Int item index and always shows the
 * `lambda-3` label, so every list item gets the same chip. Listing the start color twice puts
 * three evenly spaced gradient stops at 0, 0.5 and 1. The border stays the start color across the
 * left half and blends to the end color over the right half.
 */
internal object `ComposableSingletons$ProductListScreenKt` {

    // Search field placeholder
    internal val `lambda-1`: @Composable () -> Unit = {
        Text(
            "Search by product or reviewer",
            modifier = Modifier.padding(top = 13.dp, bottom = 13.dp),
            fontSize = 12.sp,
            fontStyle = FontStyle.Normal,
            fontWeight = FontWeight.Medium,
            fontFamily = sfPro,
            lineHeight = 22.sp
        )
    }

    // Search field leading icon
    internal val `lambda-2`: @Composable () -> Unit = {
        Image(
            painter = painterResource(R.drawable.ic_search_icon),
            contentDescription = "Search icon"
        )
    }

    // Chip label
    internal val `lambda-3`: @Composable RowScope.() -> Unit = {
        Text(
            "Sunscreen",
            modifier = Modifier.gradientText(),
            fontSize = 12.sp,
            fontStyle = FontStyle.Normal,
            fontWeight = FontWeight.Normal,
            fontFamily = sfPro,
            textAlign = TextAlign.Center
        )
    }

    // Filter chip with a gradient border
    @OptIn(ExperimentalMaterialApi::class)
    internal val `lambda-4`: @Composable LazyItemScope.(Int) -> Unit = {
        Chip(
            onClick = {},
            border = BorderStroke(
                1.dp,
                Brush.horizontalGradient(listOf(gradientStartColor, gradientStartColor, gradientEndColor))
            ),
            colors = ChipDefaults.chipColors(
                backgroundColor = windowBgColor,
                contentColor = primaryBlueColor
            ),
            content = `lambda-3`
        )
    }
}
