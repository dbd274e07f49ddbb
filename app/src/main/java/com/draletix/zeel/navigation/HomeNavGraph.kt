/*
 * Registers the product-browsing screens under Graph.HOMEBODY. Each route with arguments reads its
 * path segments from the back-stack entry's arguments and turns ids into Int with
 * Integer.parseInt. It draws its screen only when every value it needs is present. Offers is the
 * only route that takes no arguments. All screens share the one NavHostController passed in, which
 * they use to move on to the other routes.
 */
package com.draletix.zeel.navigation

import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.compose.composable
import androidx.navigation.navigation
import com.draletix.zeel.screens.ProductListBasedScreen
import com.draletix.zeel.screens.cart.ui.OfferScreen
import com.draletix.zeel.screens.review.StarReviewsScreen
import com.draletix.zeel.screens.review.VideoReviewList
import com.draletix.zeel.views.product.ProductDetailsScreen

fun NavGraphBuilder.homeNavigation(
    navController: NavHostController
){
    // The start destination is the product-detail route with its placeholder, so entering this
    // graph lands on ProductDetailsScreen.
    navigation(
        route = Graph.HOMEBODY,
        startDestination = HomeNavigation.ProductDetailPage.route + "/{productId}"
    ){

        // No argument type is declared, so productId arrives as a String and parseInt throws on
        // non-numeric text. For example, "product_detail_page/42" gives 42.
        composable(
            route = HomeNavigation.ProductDetailPage.route + "/{productId}"
        ) {backStackEntry ->
            backStackEntry.arguments?.getString("productId")?.let { Integer.parseInt(it) }?.let { productId ->
                ProductDetailsScreen(navController = navController, productId = productId)
            }
        }

        // Both segments are required, as in "screen_product_list_on_category/3/Shoes". If either
        // argument is null, nothing is drawn.
        composable(
            route = HomeNavigation.ScreenProductListOnCategory.route + "/{categoryId}/{categoryName}"
        ){backStackEntry ->
            backStackEntry.arguments?.getString("categoryId")?.let { Integer.parseInt(it) }
                ?.let { categoryId ->
                    backStackEntry.arguments?.getString("categoryName")?.let { categoryName ->
                        ProductListBasedScreen(
                            navController = navController,
                            category = categoryId,
                            categoryName = categoryName
                        )
                    }
            }
        }

        // Same productId handling as the detail route: a missing value shows nothing.
        composable(
            route = HomeNavigation.ReviewList.route + "/{productId}"
        ) {backStackEntry ->
            backStackEntry.arguments?.getString("productId")?.let { Integer.parseInt(it) }?.let { productId ->
                VideoReviewList(navController = navController, productId = productId)
            }
        }


        // This route takes no arguments, so navigate with the bare route.
        composable(
            route = HomeNavigation.Offers.route
        ) {
            // OfferScreen gets only the controller, since it needs no product or category.
            OfferScreen(navController = navController)
        }

        // The reviews screen takes the same single productId segment. For example, the StarReviews
        // route followed by "/7" opens StarReviewsScreen for product 7, and text that is not
        // numeric makes parseInt throw.
        composable(
            route = HomeNavigation.StarReviews.route + "/{productId}"
        ) {backStackEntry ->
            backStackEntry.arguments?.getString("productId")?.let { Integer.parseInt(it) }?.let { productId ->
                StarReviewsScreen(navController = navController, productId = productId)
            }
        }

    }
}
