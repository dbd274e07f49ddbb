/*
 * Defines route strings for profile-related screens and registers each one as a destination in a
 * nested navigation graph under Graph.PROFILE. Callers navigate with ProfileNavigation.X.route
 * and, for routes registered with path placeholders, append one "/value" segment per placeholder.
 * profileNavigation must be invoked inside a NavHost builder for these routes to resolve. Every
 * sealed object below has exactly one composable destination here, and each screen receives the
 * same NavHostController so it can navigate onward itself.
 */
package com.draletix.zeel.navigation

import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.compose.composable
import androidx.navigation.navigation

import com.draletix.zeel.screens.adress.AddNewAddressScreen
import com.draletix.zeel.screens.adress.AddressScreen
import com.draletix.zeel.screens.cart.ui.DeliveryCategories
import com.draletix.zeel.screens.coins.ui.BuyCoinsScreen
import com.draletix.zeel.screens.coins.ui.ZeelCoinsScreen
import com.draletix.zeel.screens.faq.FaqScreen
import com.draletix.zeel.screens.follower.FollowerScreen
import com.draletix.zeel.screens.follower.FollowingScreen
import com.draletix.zeel.screens.livesale.CreateLiveSaleScreen
import com.draletix.zeel.screens.livesale.LiveSaleScreen as LiveSaleListScreen
import com.draletix.zeel.screens.orders.orderUi.MyOrdersScreen
import com.draletix.zeel.screens.orders.orderUi.OrderDetailsScreen
import com.draletix.zeel.screens.orders.orderUi.TrackShipmentScreen
import com.draletix.zeel.screens.postlogin.wishlist.WishlistScreen
import com.draletix.zeel.screens.profile.UpdateProfileScreen
import com.draletix.zeel.screens.review.reviews.VideoReviewsScreen
import com.draletix.zeel.screens.thankyou.SaleCreatedScreen
import com.draletix.zeel.screens.thankyou.ThankYouScreen
import com.draletix.zeel.views.golive.LiveSaleScreen as LiveSale100msScreen
import com.draletix.zeel.views.reviews.create.CreateVideoReviewScreen
import com.draletix.zeel.views.reviews.create.UploadVideoReviewScreen

/**
 * route is a var on singleton objects, so it is shared app-wide; the graph reads it once when
 * profileNavigation runs, so changing it afterwards would make navigate calls use a string the
 * graph no longer matches.
 */
sealed class ProfileNavigation(var route: String) {

    object UpdateProfile : ProfileNavigation("update_profile")

    object WishList : ProfileNavigation("wishlist_screen")

    object MyOrders : ProfileNavigation("orders_screen")

    /**
     * The route string is checkout_screen, and it is only registered with two trailing segments,
     * so it must be navigated as checkout_screen/{cartPayable}/{addressString}.
     */
    object DeliveryCategories : ProfileNavigation("checkout_screen")

    object Address : ProfileNavigation("address_screen")

    object Reviews : ProfileNavigation("reviews_screen")

    object AddReview : ProfileNavigation("add_review")

    object UploadReview : ProfileNavigation("upload_review")

    /**
     * Registered only with an addressId segment, so the bare string add_adress_screen on its own
     * matches no destination.
     */
    object AddAddress : ProfileNavigation("add_adress_screen")

    object AuraCoins : ProfileNavigation("aura_coin_screen")

    object BuyCoins : ProfileNavigation("buy_coins_screen")

    object ThankYouScreen : ProfileNavigation("thank_you_screen")

    object LiveSale : ProfileNavigation("live_sale_screen")

    object CreateLiveSale : ProfileNavigation("create_live_sale")

    object LiveSaleCreated : ProfileNavigation("created_live_sale")

    object Followers : ProfileNavigation("followers")

    object Following : ProfileNavigation("following")

    object OrderDetails : ProfileNavigation("order_details")

    object TrackShipment : ProfileNavigation("track_shipment_screen")

    /**
     * GoLive100msScreen and ViewLive100msScreen open the same LiveSale100msScreen and differ only
     * in the integer passed to it: 1 for this route and 2 for the view route.
     */
    object GoLive100msScreen : ProfileNavigation("go_live_100ms_screen")

    object ViewLive100msScreen : ProfileNavigation("view_live_100ms_screen")

    object Faq : ProfileNavigation("faq_screen")
}

fun NavGraphBuilder.profileNavigation(navController: NavHostController) {
    // startDestination makes navigating to Graph.PROFILE itself open AddressScreen, and it must
    // name a route registered inside this block, which Address is.
    navigation(
        startDestination = ProfileNavigation.Address.route,
        route = Graph.PROFILE
    ) {
        composable(ProfileNavigation.AddReview.route) {
            CreateVideoReviewScreen(navController)
        }
        // Path arguments default to strings, so getString reads them; for example,
        // upload_review/57 yields productId "57".
        composable(ProfileNavigation.UploadReview.route + "/{productId}") {
            val itemNo = it.arguments?.getString("productId")
            // When productId is null, nothing is composed, so the destination shows blank instead
            // of passing null on.
            itemNo?.let { productId -> UploadVideoReviewScreen(navController, productId) }
        }
        composable(ProfileNavigation.Address.route) {
            AddressScreen(navController)
        }
        composable(ProfileNavigation.MyOrders.route) {
            MyOrdersScreen(navController)
        }
        composable(ProfileNavigation.Reviews.route) {
            VideoReviewsScreen(navController)
        }
        composable(ProfileNavigation.AuraCoins.route) {
            ZeelCoinsScreen(navController)
        }
        composable(ProfileNavigation.WishList.route) {
            WishlistScreen(navController)
        }
        composable(ProfileNavigation.LiveSale.route) {
            LiveSaleListScreen(navController)
        }
        composable(ProfileNavigation.Followers.route) {
            FollowerScreen(navController)
        }
        composable(ProfileNavigation.Following.route) {
            FollowingScreen(navController)
        }
        composable(ProfileNavigation.OrderDetails.route + "/{orderId}") {
            val orderId = it.arguments?.getString("orderId")
            // Unlike the upload-review and thank-you routes, orderId is forwarded even when null,
            // so OrderDetailsScreen has to accept a null id.
            OrderDetailsScreen(navController, orderId)
        }
        composable(ProfileNavigation.AddAddress.route + "/{addressId}") {
            val addressId = it.arguments?.getString("addressId")
            // addressId is forwarded as a nullable string, just like orderId above.
            AddNewAddressScreen(navController, addressId)
        }
        // Both segments are read by position: checkout_screen/450/Home gives cartPayable "450" and
        // addressString "Home". A "/" inside either value would add a segment and break the match,
        // so callers need to encode it.
        composable(ProfileNavigation.DeliveryCategories.route + "/{cartPayable}/{addressString}") {
            val cartPayable = it.arguments?.getString("cartPayable")
            val addressString = it.arguments?.getString("addressString")
            DeliveryCategories(navController, cartPayable, addressString)
        }
        composable(ProfileNavigation.ThankYouScreen.route + "/{orderId}") {
            val orderId = it.arguments?.getString("orderId")
            // This uses the same null guard as the upload-review route, so ThankYouScreen is only
            // composed with a non-null order id.
            orderId?.let { id -> ThankYouScreen(navController, id) }
        }
        composable(ProfileNavigation.Faq.route) {
            FaqScreen(navController)
        }
        composable(ProfileNavigation.UpdateProfile.route) {
            UpdateProfileScreen(navController)
        }
        composable(ProfileNavigation.CreateLiveSale.route) {
            CreateLiveSaleScreen(navController)
        }
        composable(ProfileNavigation.LiveSaleCreated.route) {
            SaleCreatedScreen(navController)
        }
        composable(ProfileNavigation.BuyCoins.route) {
            BuyCoinsScreen(navController)
        }
        composable(ProfileNavigation.TrackShipment.route + "/{orderId}") {
            val orderId = it.arguments?.getString("orderId")
            TrackShipmentScreen(navController, orderId)
        }
        composable(ProfileNavigation.GoLive100msScreen.route + "/{roomId}") {
            val roomId = it.arguments?.getString("roomId")
            // The same roomId argument and screen are used by the view route below, and only this
            // third value separates the two entries.
            LiveSale100msScreen(navController, roomId, 1)
        }
        composable(ProfileNavigation.ViewLive100msScreen.route + "/{roomId}") {
            val roomId = it.arguments?.getString("roomId")
            LiveSale100msScreen(navController, roomId, 2)
        }
    }
}
