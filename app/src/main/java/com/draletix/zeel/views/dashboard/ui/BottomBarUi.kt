/*
 * Draws a white bottom navigation bar for five post-login destinations that slides up into view
 * and down out of it as bottomBarState flips. The bar reads the current back stack entry, so the
 * item whose route matches it is marked selected and shows its selected icon. Tapping Shop clears
 * the stack through the start destination before navigating; any other item pops back to the start
 * destination, saving state, and navigates single-top.
 */
package com.draletix.zeel.views.dashboard.ui

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.ExperimentalAnimationApi
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.size
import androidx.compose.material.BottomNavigation
import androidx.compose.material.BottomNavigationItem
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import androidx.navigation.NavGraph.Companion.findStartDestination
import androidx.navigation.compose.currentBackStackEntryAsState
import com.draletix.zeel.navigation.post.AppNavigationPostLogin
import com.draletix.zeel.views.components.primaryBlueColor

@ExperimentalAnimationApi
@Composable
fun BottomBarUi(
    navController: NavController,
    bottomBarState: MutableState<Boolean>
){
    // List order fixes the left-to-right order of the items.
    val destinations = listOf(
        AppNavigationPostLogin.Home,
        AppNavigationPostLogin.Shop,
        AppNavigationPostLogin.Explore,
        AppNavigationPostLogin.Cart,
        AppNavigationPostLogin.Profile)

    // Both offset lambdas return the bar's full height, so it enters from just below its resting
    // place and leaves the same way, never partly visible when hidden.
    AnimatedVisibility(bottomBarState.value,
        enter = slideInVertically(initialOffsetY = {it} ),
        exit = slideOutVertically(targetOffsetY = {it} )

    ) {
        BottomNavigation(backgroundColor = Color.White){
            // Collected as state, the entry changes on every navigation and recomposes the bar,
            // keeping the selected item in step.
            val navBackStackEntry by navController.currentBackStackEntryAsState()
            val currentDestination = navBackStackEntry?.destination
            // Each item draws its icon only when both its selected and unselected resources are
            // set, and its label only when a title is set.
            destinations.forEach{ screen ->

                 BottomNavigationItem(
                    selected = currentDestination?.route == screen.route ,
                    onClick = {
                         if (screen.route == AppNavigationPostLogin.Shop.route){
                             // Passing true pops the start destination too, so once Shop is pushed
                             // it sits at the bottom of the stack, and no state is saved for what
                             // was popped.
                             navController.popBackStack(navController.graph.findStartDestination().id, true)
                             navController.navigate(screen.route)
                         }else {
                             navController.navigate(screen.route) {
                                 // Entries above the start destination are popped and their state
                                 // saved, which restoreState can later bring back for the same
                                 // item.
                                 popUpTo(navController.graph.findStartDestination().id) {
                                     saveState = true
                                 }
                                 // Avoid multiple copies of the same destination when
                                 // reselecting the same item
                                 launchSingleTop = true
                                 // Restore state when reselecting a previously selected item; the
                                 // start destination has no stack of its own, and restoring would
                                 // bring back what was saved under its id (Shop).
                                 restoreState = screen != AppNavigationPostLogin.Home
                             }
                         }
                    },
                    icon = {
                        screen.selected?.let { selected ->
                            screen.unselected?.let { unselected ->
                                Image(
                                    painter = if (currentDestination?.route == screen.route){painterResource(selected)}else{painterResource(unselected)},
                                    contentDescription = screen.title,
                                    modifier = Modifier.size(17.dp)
                                )
                            }
                        }
                    },
                    label = {
                        screen.title?.let { title ->
                            Text(
                                text = title,
                                color =  if (currentDestination?.route == screen.route){ primaryBlueColor }else{ primaryBlueColor }
                            )
                        }
                    }
                )
            }
        }
    }

}
