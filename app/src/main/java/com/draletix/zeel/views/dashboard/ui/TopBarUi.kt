/*
 * Builds the dashboard's top app bar. TopBarUi reads the current navigation route to choose a
 * title and shows or hides the bar with a vertical slide, driven by a caller-owned boolean state.
 * Its hamburger image hands the coroutine scope and drawer state to openDrawer. HomeTopBar is a
 * separate full-width row that places caller-supplied content at its end edge.
 */
package com.draletix.zeel.views.dashboard.ui

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.ExperimentalAnimationApi
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Row
import androidx.compose.material.DrawerState
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavController
import androidx.navigation.compose.currentBackStackEntryAsState
import com.draletix.zeel.R
import com.draletix.zeel.views.components.appBarHeight
import com.draletix.zeel.views.components.centGothic
import com.draletix.zeel.views.components.gradientText
import com.draletix.zeel.views.components.statusBarHeight
import kotlinx.coroutines.CoroutineScope

/**
 * topBarState is owned by the caller, and changing its value from another screen triggers the
 * slide animation here; coroutineScope and drawerState are used only by the menu click.
 */
@ExperimentalAnimationApi
@Composable
fun TopBarUi(
    navController: NavController,
    topBarState: MutableState<Boolean>,
    coroutineScope: CoroutineScope,
    drawerState: DrawerState
) {
    // Observing the back stack as state makes this composable recompose on every navigation, so
    // the title follows the visible destination.
    val navBackStackEntry by navController.currentBackStackEntryAsState()
    // Before any back stack entry exists the route falls back to "cars", which matches no branch
    // below, so the title is empty.
    var currentRoot = navBackStackEntry?.destination?.route ?: "cars"

    // For example, route "home" shows "zeel". Any unlisted route gives an empty title, but the bar
    // and menu icon are still drawn.
    val title = when(currentRoot){
        "home" -> {
            "zeel"
        }
        "shop" -> {
            "shop"
        }
        "cart" -> {
            "cart"
        }
        else -> ""
    }

    // Offsets of -fullHeight make the bar enter from fully above its final position and exit back
    // upward. Inside, clickable comes before padding, so the padded area around the icon also
    // opens the drawer.
    AnimatedVisibility(
        visible = topBarState.value,
        enter = slideInVertically(
            initialOffsetY = { fullHeight -> -fullHeight }
        ),
        exit = slideOutVertically(
            targetOffsetY = { fullHeight -> -fullHeight }
        )
    ) {
        // Menu and title
        Row(
            modifier = Modifier
                .padding(top = statusBarHeight)
                .fillMaxWidth()
                .height(appBarHeight),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Menu and title
            Row(
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Menu
                Image(
                    painter = painterResource(id = R.drawable.ic_hamburger),
                    contentDescription = "Open Menu",
                    modifier = Modifier
                        .clickable { openDrawer(coroutineScope, drawerState) }
                        .padding(
                            start = 20.dp,
                            end = 20.dp,
                            top = 16.dp,
                            bottom = 16.dp
                        )
                )
                // Title
                Text(
                    text = title,
                    style = TextStyle(
                        fontSize = 24.sp,
                        fontFamily = centGothic
                    ),
                    modifier = Modifier.gradientText(),
                )

            }
        }
    }
}

/**
 * Unlike TopBarUi, this row adds no status bar padding and has no visibility animation.
 */
@Composable
fun HomeTopBar(RightItem: @Composable () -> Unit) {
    // Right-aligned items
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(appBarHeight),
        horizontalArrangement = Arrangement.End,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Everything RightItem emits becomes a child of this Row and is packed toward the end
        // edge.
        RightItem()
    }
}
