/*
 * Wraps a ProductDetailTab as a @Composable () -> Unit, so an instance can fill any composable
 * content slot and draw that tab's title.
 */
package com.draletix.zeel.views.product

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import com.google.accompanist.pager.ExperimentalPagerApi
import com.draletix.zeel.ui.theme.sfPro

/**
 * Renders one tab's title in sfPro at 15sp, medium weight.
 */
@OptIn(ExperimentalPagerApi::class)
internal class ProductDetailTabTitle(
    private val tab: ProductDetailTab
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // The title is read from tab on each invocation.
        val title = tab.title
        Text(
            title,
            style = TextStyle(
                fontSize = 15.sp,
                fontWeight = FontWeight.Medium,
                fontStyle = FontStyle.Normal,
                fontFamily = sfPro
            )
        )
    }
}
