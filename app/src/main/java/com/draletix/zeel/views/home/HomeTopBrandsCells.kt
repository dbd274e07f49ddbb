/*
 * Supplies a single brand-cell lambda whose receiver and Int parameter match the item content of a
 * lazy grid's items call, so the lambda can be passed to that call directly. Because it is kept in
 * an object field, every grid that uses it shares one lambda instance.
 */
package com.draletix.zeel.views.home

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.Image
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp

import com.draletix.zeel.R
import com.draletix.zeel.views.components.primaryBlueColor

/**
 * Shared brand-cell content for a lazy grid. Each cell is a 69 dp high box with a rounded blue
 * border and a centred brand image.
 */
@OptIn(ExperimentalFoundationApi::class)
@Suppress("ktlint:standard:function-naming")
object HomeTopBrandsCells {
  /**
   * The Int item index is ignored, so every cell drawn by this lambda looks the same.
   */
  @JvmField
  val brandCell: @Composable LazyGridItemScope.(Int) -> Unit =
    {
      Box(
        modifier =
          Modifier
            .height(69.dp)
            .border(width = 1.dp, color = primaryBlueColor, shape = RoundedCornerShape(8.dp)),
        contentAlignment = Alignment.Center,
      ) {
        // size asks for 180 dp, but the box's fixed 69 dp height caps it, so the image is scaled
        // down to fit inside the bordered cell.
        Image(
          modifier = Modifier.size(180.dp),
          painter = painterResource(id = R.drawable.screenshot_2023_07_16_at_10_53_1),
          contentDescription = "Brand-image",
        )
      }
    }
}
