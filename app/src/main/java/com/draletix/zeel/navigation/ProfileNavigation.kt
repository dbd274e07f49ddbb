package com.draletix.zeel.navigation

/**
 * route is a var, so assigning it on any of these singleton objects changes the route every caller
 * sees.
 */
sealed class ProfileNavigation(var route: String) {

    object UpdateProfile : ProfileNavigation("update_profile")

    object WishList : ProfileNavigation("wishlist_screen")

    object MyOrders : ProfileNavigation("orders_screen")

    object DeliveryCategories : ProfileNavigation("checkout_screen")

    object Address : ProfileNavigation("address_screen")

    object Reviews : ProfileNavigation("reviews_screen")

    object AddReview : ProfileNavigation("add_review")

    object UploadReview : ProfileNavigation("upload_review")

    /**
     * The route is used exactly as spelled here, so any navigation by raw string must repeat this
     * spelling.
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

    object GoLive100msScreen : ProfileNavigation("go_live_100ms_screen")

    object ViewLive100msScreen : ProfileNavigation("view_live_100ms_screen")

    object Faq : ProfileNavigation("faq_screen")
}
