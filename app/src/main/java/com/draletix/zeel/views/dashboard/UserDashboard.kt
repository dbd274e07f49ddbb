/*
 * Builds the signed-in user's main screen: a modal side drawer around a scaffold whose top bar,
 * bottom bar and navigation graph all share one NavHostController. Each time the current
 * back-stack entry changes, its route decides which bars are visible. That result is written into
 * two saveable boolean states, which are handed to TopBarUi and BottomBarUi. The drawer state and
 * coroutine scope are passed to the side menu, the top bar and the profile tab.
 */
package com.draletix.zeel.views.dashboard

import androidx.compose.animation.ExperimentalAnimationApi
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material.DrawerValue
import androidx.compose.material.ModalDrawer
import androidx.compose.material.rememberDrawerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.currentBackStackEntryAsState
import androidx.navigation.compose.rememberNavController

import com.google.accompanist.insets.ui.Scaffold
import com.draletix.zeel.navigation.homeNavigation
import com.draletix.zeel.navigation.profileNavigation
import com.draletix.zeel.navigation.post.AppNavigationPostLogin
import com.draletix.zeel.views.components.bottomNavigationHeight
import com.draletix.zeel.views.components.statusBarHeight
import com.draletix.zeel.views.cart.TabScreenCart
import com.draletix.zeel.views.dashboard.ui.BottomBarUi
import com.draletix.zeel.views.dashboard.ui.SideMenuContent
import com.draletix.zeel.views.dashboard.ui.TopBarUi
import com.draletix.zeel.views.explore.TabScreenExplore
import com.draletix.zeel.views.home.TabScreenHomePage
import com.draletix.zeel.views.launch.AppScreens
import com.draletix.zeel.views.profile.TabScreenProfile
import com.draletix.zeel.views.shop.TabScreenShop
import com.draletix.zeel.views.shop.ViewAllProducts
import com.draletix.zeel.views.shorts.ZeelShortsScreen

/**
 * When no controller is supplied, a new one is remembered here, so the graph below is built on the
 * controller this composable owns.
 */
@OptIn(ExperimentalAnimationApi::class)
@Composable
fun UserDashboard(controller: NavHostController = rememberNavController()) {
    // The scope belongs to this composition and is handed on for drawer actions, because
    // DrawerState open and close are suspend functions.
    val coroutineScope = rememberCoroutineScope()
    val drawerState = rememberDrawerState(DrawerValue.Closed)
    // The initial true is overwritten by the route check below in the same composition, so the
    // check alone sets what the bars show.
    val bottomState = rememberSaveable { mutableStateOf(true) }
    val topState = rememberSaveable { mutableStateOf(true) }
    // Reading the back-stack entry as state makes this composable recompose on every navigation,
    // which reruns the route check. Before the graph has a destination the entry is null, so the
    // null-safe comparisons all fail and both bars are hidden.
    val navBackStackEntry by controller.currentBackStackEntryAsState()
    val currentDestination = navBackStackEntry?.destination
    // Top and bottom bars are shown only on the main tabs
    if (currentDestination?.route == AppNavigationPostLogin.Home.route ||
        currentDestination?.route == AppNavigationPostLogin.Shop.route ||
        currentDestination?.route == AppNavigationPostLogin.Cart.route
    ) {
        // For example, navigating to the Cart route lands here and shows both bars.
        bottomState.value = true
        topState.value = true
    } else if (currentDestination?.route == AppNavigationPostLogin.Explore.route ||
        currentDestination?.route == AppNavigationPostLogin.Profile.route
    ) {
        // Explore and Profile keep the bottom bar but drop the top bar.
        bottomState.value = true
        topState.value = false
    } else {
        // Any other route, including shorts, view-all products and the nested home and profile
        // destinations, hides both bars.
        bottomState.value = false
        topState.value = false
    }

    ModalDrawer(
        drawerContent = {
            SideMenuContent(
                coroutineScope = coroutineScope,
                drawerState = drawerState
            )
        },
        drawerState = drawerState,
        drawerBackgroundColor = Color.White
    ) {
        Scaffold(
            topBar = {
                TopBarUi(
                    navController = controller,
                    topBarState = topState,
                    coroutineScope = coroutineScope,
                    drawerState = drawerState
                )
            },
            bottomBar = {
                BottomBarUi(
                    navController = controller,
                    bottomBarState = bottomState
                )
            }
        ) {

            // This one padded modifier is shared by the five tab screens only, reserving space for
            // the status bar and the bottom navigation. Shorts and the all-products screen are not
            // given it.
            val modifier = Modifier
                .padding(top = statusBarHeight, bottom = bottomNavigationHeight)
                .fillMaxSize()

            // Home is the start destination, so the first composition after the graph loads shows
            // both bars.
            NavHost(
                navController = controller,
                startDestination = AppNavigationPostLogin.Home.route
            ) {
                composable(AppNavigationPostLogin.Home.route) {
                    TabScreenHomePage(
                        navController = controller,
                        modifier = modifier
                    )
                }
                composable(AppNavigationPostLogin.Shop.route) {
                    TabScreenShop(navController = controller, modifier = modifier)
                }
                composable(AppNavigationPostLogin.Explore.route) {
                    TabScreenExplore(navController = controller, modifier = modifier)
                }
                composable(AppNavigationPostLogin.Cart.route) {
                    TabScreenCart(navController = controller, modifier = modifier)
                }
                // The profile tab also receives the drawer state, unlike the other tabs.
                composable(AppNavigationPostLogin.Profile.route) {
                    TabScreenProfile(
                        navController = controller,
                        drawerState = drawerState,
                        modifier = modifier
                    )
                }
                composable(AppNavigationPostLogin.ShortVideoScreen.route) {
                    ZeelShortsScreen(
                        navController = controller
                    )
                }
                composable(route = AppScreens.ScreenViewAllProducts.route) {
                    ViewAllProducts(navController = controller)
                }
                // The home and profile sub-graphs are added to the same graph and use the same
                // controller. Their routes fall to the hide-both branch unless they equal one of
                // the five checked routes.
                homeNavigation(
                    navController = controller
                )
                profileNavigation(
                    navController = controller
                )
            }
        }
    }
}
