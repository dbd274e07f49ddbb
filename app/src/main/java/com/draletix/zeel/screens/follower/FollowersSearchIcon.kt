/*
 * Stores a composable lambda that draws the search drawable as a small tinted Material icon, so it
 * can be passed to any parameter that takes a () -> Unit composable slot.
 */
package com.draletix.zeel.screens.follower

import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.draletix.zeel.R

/**
 * The tint is applied over the drawable's own colors, so only the icon's shape shows, in this
 * fixed color.
 */
internal val followersSearchIcon : @Composable ( ) -> Unit = { Icon ( painter = painterResource ( id = R . drawable . search ) , contentDescription = "search -Icon" , modifier = Modifier . size ( 15 . dp ) . width ( 2 . dp ) , tint = Color ( 0xFF898DDA ) ) }
