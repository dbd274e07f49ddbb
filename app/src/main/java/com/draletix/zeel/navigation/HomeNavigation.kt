/*
 * Gives each home-area screen a singleton object that holds the string route identifying it.
 */
package com.draletix.zeel.navigation

/**
 * Because the class is sealed, all its subtypes are declared in this file, so a when over
 * HomeNavigation can be exhaustive without an else branch.
 */
sealed class HomeNavigation(var route: String) {

    object ManyProduct : HomeNavigation(
        route = "Product_Screen"
    )

    object ProductDetailPage : HomeNavigation(
        route = "product_detail_page"
    )

    object ScreenProductListOnCategory: HomeNavigation(
        route = "screen_product_list_on_category"
    )

    object ReviewList: HomeNavigation(
        route = "review_list_based_product_id"
    )

    object Offers: HomeNavigation(
        route = "offeres_screen"
    )

    object StarReviews: HomeNavigation(
        route = "star_review_screen"
    )

}
