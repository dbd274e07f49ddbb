/*
 * Holds a composable lambda that draws the search drawable as a small icon tinted with a fixed
 * purple-blue color.
 */
package com.draletix.zeel.views.home

import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.foundation.layout.width

import com.draletix.zeel.R

@Suppress("ktlint:standard:function-naming")
object HomePageIcons {
  /**
   * JvmField exposes the lambda as a plain static field, so Java callers read it without a getter.
   */
  @JvmField
  val searchIcon: @Composable () -> Unit =
    {
      Icon(
        painter = painterResource(id = R.drawable.search),
        contentDescription = "search -Icon",
        tint = Color(0xFF898DDA),
        modifier =
          Modifier
            .size(15.dp)
            .width(2.dp),
      )
    }
}
