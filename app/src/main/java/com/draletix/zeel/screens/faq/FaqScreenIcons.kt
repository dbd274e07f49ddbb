/*
 * Holds a composable lambda that draws the search drawable as a 15 dp icon with a fixed opaque
 * tint.
 */
package com.draletix.zeel.screens.faq

import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.draletix.zeel.R

object FaqScreenIcons {
  /**
   * As an internal var, code in this module may replace the lambda; it must be invoked inside a
   * composition.
   */
  internal var searchIcon: @Composable () -> Unit = @Composable {  ->
    Icon(
      painter = painterResource(id = R.drawable.search),
      contentDescription = "search -Icon",
      modifier = Modifier.size(size = 15.dp).width(width = 2.dp),
      tint = Color(color = 0xFF898DDA)
    )
  }
}
