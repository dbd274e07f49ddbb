/*
 * Hosts the app's top-level navigation, nesting the mobile and auth graphs under one route.
 */
package com.draletix.zeel.views.launch

import androidx.compose.runtime.Composable
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.rememberNavController
import com.draletix.zeel.navigation.authNavGraph

@Composable
fun launchScreen(startDestination: String) {
    // Remembered across recomposition; both graphs get this same controller, so they share one
    // back stack.
    val navController = rememberNavController()
    // startDestination goes to mobileNavigation; the host itself always opens at "graph_launch".
    NavHost(
        navController,
        startDestination = AppNavGraph.GRAPH_LAUNCH,
        route = AppNavGraph.ZEEL
    ) { mobileNavigation(navController, startDestination); authNavGraph(navController) }
}
