/*
 * Wraps each backend endpoint the app calls in a suspend function on one object, so callers get a
 * decoded reply without touching the HTTP client. Every function takes a client from
 * KtorClient.getInstance(), builds one GET, POST, PUT or DELETE from a path, optional query text,
 * headers and body, and returns the reply decoded into the type named in the call, in most cases a
 * BaseResponse wrapper. The client is handed to use, which closes it when the block ends, whether
 * it returns or throws. Nothing here catches errors, so request and decoding failures reach the
 * caller, and no call depends on another having run first.
 */
package com.draletix.zeel.network.core

import com.draletix.zeel.live100ms.model.TokenRequest
import com.draletix.zeel.live100ms.model.TokenResponse
import com.draletix.zeel.network.PersonalizeUser
import com.draletix.zeel.network.UserProfile
import com.draletix.zeel.network.model.AddressItem
import com.draletix.zeel.network.model.BaseResponse
import com.draletix.zeel.network.model.BuyProductResponse
import com.draletix.zeel.network.model.CartDetailItem
import com.draletix.zeel.network.model.CartItem
import com.draletix.zeel.network.model.CategorisedData
import com.draletix.zeel.network.model.CoinData
import com.draletix.zeel.network.model.CoinItem
import com.draletix.zeel.network.model.ConfigData
import com.draletix.zeel.network.model.DashBoardItem
import com.draletix.zeel.network.model.FollowItem
import com.draletix.zeel.network.model.GetMyProductOrderResponse
import com.draletix.zeel.network.model.LikeItem
import com.draletix.zeel.network.model.LiveSaleItem
import com.draletix.zeel.network.model.MyOredersItem
import com.draletix.zeel.network.model.OffersItem
import com.draletix.zeel.network.model.PlaceOrderRequest
import com.draletix.zeel.network.model.ProductItem
import com.draletix.zeel.network.model.PromocodeItem
import com.draletix.zeel.network.model.ReviewItem
import com.draletix.zeel.network.model.SimilarProductItem
import com.draletix.zeel.network.model.StarReviewsItem
import com.draletix.zeel.network.model.UpdateOrderRequest
import com.draletix.zeel.network.model.UserItem
import com.draletix.zeel.network.model.VideoReviewItem
import io.ktor.client.request.delete
import io.ktor.client.request.get
import io.ktor.client.request.header
import io.ktor.client.request.parameter
import io.ktor.client.request.post
import io.ktor.client.request.put
import io.ktor.client.request.url
import io.ktor.http.takeFrom
import java.util.ArrayList
import kotlin.io.use

/**
 * Holds no mutable state; paths come from ApiPaths() instances, two small groups of private
 * constants, or string literals written into the calls.
 */
object ApiRepository {

    /**
     * The type argument picks how the reply is decoded; a nullable UserProfile lets the data be
     * absent without failing the decode.
     */
    suspend fun login(): BaseResponse<UserProfile?> = KtorClient.getInstance().use {
        it.get<BaseResponse<UserProfile?>>(ApiPaths().AUTH_LOGIN) {
            // Only login and register set the isAuthApi header, so whatever reads it can tell
            // these two requests apart from the rest.
            header("isAuthApi", true)
        }
    }

    suspend fun register(registerUser: UserProfile): BaseResponse<UserProfile?> =
        KtorClient.getInstance().use {
            it.post<BaseResponse<UserProfile?>>(ApiPaths().AUTH_REGISTER) {
                // The UserProfile object is sent as the request body of the POST.
                body = registerUser
                header("isAuthApi", true)
            }
        }

    /**
     * Unlike every other call, this one decodes straight into TokenResponse rather than a
     * BaseResponse wrapper.
     */
    suspend fun getTokenFromRoomID(subdomain: String, tokenRequest: TokenRequest): TokenResponse {
        // This is the only call that passes an argument to getInstance, here false.
        val client = KtorClient.getInstance(false)

        return client.use {
            it.post<TokenResponse> {
                // Builds a full URL from KtorClient.hmsHost and the subdomain, where the other
                // calls pass a bare path; for subdomain "abc" the path becomes
                // /hmsapi/abc/api/token.
                url("${KtorClient.hmsHost}/hmsapi/$subdomain/api/token")
                header("subdomain", subdomain)
                body = tokenRequest
            }
        }
    }

    suspend fun doPersonalize(personalizeUser: PersonalizeUser): BaseResponse<PersonalizeUser?> {
        // use is inline, so the return inside the lambda exits doPersonalize directly, and use's
        // finally block still closes the client first.
        KtorClient.getInstance().use { client ->
            return client.post<BaseResponse<PersonalizeUser?>>(ApiPaths().PERSONALIZE) {
                body = personalizeUser
            }
        }
    }

    suspend fun getDashBoard(): BaseResponse<DashBoardItem> {
        // The path is a literal here rather than an ApiPaths value.
        KtorClient.getInstance().use { client ->
            return client.get<BaseResponse<DashBoardItem>>("getUserDashboard")
        }
    }

    // Shop products are requested as a public call
    suspend fun getShopProducts(): BaseResponse<ArrayList<CategorisedData?>?> {
        KtorClient.getInstance().use { client ->
            return client.get<BaseResponse<ArrayList<CategorisedData?>?>>(ApiPaths().GET_SHOP_PRODUCTS) {
                // isPublic is set on the shop list and on the four product reads that follow, and
                // on no other call.
                header("isPublic", true)
            }
        }
    }

// Suspending requests that fetch the product list, both all products and products by category.
    //Products
    suspend fun getProductList(): BaseResponse<ArrayList<ProductItem>?> {
        return KtorClient.getInstance().use { client ->
            client.get<BaseResponse<ArrayList<ProductItem>?>>(ApiPaths().GET_PRODUCTS) {
                header("isPublic", true)
            }
        }
    }

    suspend fun getProductListByCategory(category : Int): BaseResponse<ArrayList<ProductItem>?> {
        return KtorClient.getInstance().use { client ->
            val url = "${ApiPaths().GET_PRODUCTS_BY_CATEGORY}?categoryId=$category"
            client.get<BaseResponse<ArrayList<ProductItem>?>>(url) {
                header("isPublic", true)
            }
        }
    }

// Each call opens its own client and closes it once the response is read.
    suspend fun getProductListByKey(
        keyword: String,
    ): BaseResponse<ArrayList<ProductItem>?> {
        KtorClient.getInstance().use { client ->
            val productsListURL = ApiPaths().GET_PRODUCTS_BY_KEYWORD
            return client.get<BaseResponse<ArrayList<ProductItem>?>>(productsListURL) {
                // parameter() adds the keyword to the URL's query and URL-encodes it, so spaces or
                // symbols in a search term don't break the path.
                parameter("keyword", keyword)
                header("isPublic", true)
            }
        }
    }

    suspend fun getProductsById(
        productId: Int,
    ): BaseResponse<ProductItem> {
        KtorClient.getInstance().use { client ->
            val url = ApiPaths().GET_PRODUCT_BY_ID
            // For productId 15 the request path is GET_PRODUCT_BY_ID followed by ?productId=15.
            return client.get<BaseResponse<ProductItem>>("$url?productId=$productId") {
                header("isPublic", true)
            }
        }
    }

    suspend fun createLiveSale(
        liveSaleItem: LiveSaleItem,
    ): BaseResponse<LiveSaleItem> {
        KtorClient.getInstance().use { client ->
            return client.post<BaseResponse<LiveSaleItem>>("createLiveSale") {
                // The LiveSaleItem is posted as the body, and the server's stored version comes
                // back in the response data.
                body = liveSaleItem
            }
        }
    }

    suspend fun saveVideo(reviewItem: ReviewItem): BaseResponse<ReviewItem> {
        return KtorClient.getInstance().use {
            // The ReviewItem is posted to the path held in ApiPaths().SAVE_VIDEO.
            it.post<BaseResponse<ReviewItem>>(ApiPaths().SAVE_VIDEO) {
                body = reviewItem
            }
        }
    }

    suspend fun getReviewByUserId(): BaseResponse<ArrayList<VideoReviewItem>> {
        return KtorClient.getInstance().use {
            // No user id is passed; the path alone names the request.
            it.get<BaseResponse<ArrayList<VideoReviewItem>>>("getVideoByUserId")
        }
    }

    suspend fun exploreVideos(): BaseResponse<ArrayList<VideoReviewItem>?> {
        return KtorClient.getInstance().use {
            it.get<BaseResponse<ArrayList<VideoReviewItem>?>>("getAllVideos")
        }
    }

    suspend fun deleteVideo(videoId: String): BaseResponse<Boolean> {
        return KtorClient.getInstance().use { client ->
            client.delete<BaseResponse<Boolean>>("deleteVideo?videoId=$videoId") {
                body = videoId
            }
        }
    }

    suspend fun setViewCount(videoId: String): BaseResponse<Boolean> {
        return KtorClient.getInstance().use { client ->
            client.post<BaseResponse<Boolean>>("setViewCount?videoId=$videoId") {
                body = videoId
            }
        }
    }

// Suspend calls that send requests to the server for the app configuration,
// for creating a user, and for adding a product to the wishlist.
    /*
     * Config Api implementation
     * */

    suspend fun getConfig(platformId: Int, currentVersion: String): BaseResponse<ConfigData> {
        return KtorClient.getInstance().use {
            // No type argument is written; Kotlin infers it from the declared return type, so the
            // reply is decoded as BaseResponse<ConfigData>. Example path: platformId 1 with
            // version 2.3 gives getConfig?platformId=1&currentVersion=2.3.
            it.get("getConfig?platformId=$platformId&currentVersion=$currentVersion")
        }
    }

    /*
     * Create User Api implementation
     * */

    suspend fun createUser(userItem: UserItem): BaseResponse<UserItem> {
        return KtorClient.getInstance().use {
            // The generic type of post is inferred from the return type BaseResponse<UserItem>.
            it.post("createUser") {
                body = userItem
            }
        }
    }

    /*
    * Add Products to Wish-list implementation
    * */
    suspend fun addProductToWishlist(product: ProductItem): BaseResponse<Boolean> {
        return KtorClient.getInstance().use {
            // Uses PUT, unlike the other writes here; for a product with id 42 the path is
            // addToWishList?productId=42, and the whole product is also sent as the body.
            it.put("addToWishList?productId=" + product.id) {
                body = product
            }
        }
    }

// Wish-list and user update requests, each sent through a Ktor client that is
// closed afterwards, with the reply unwrapped into a BaseResponse.
    private const val REMOVE_FROM_WISH_LIST = "removeFromWishList"
    /**
     * These private constants are compile-time strings used only by the wish-list and user-update
     * calls below.
     */
    private const val UPDATE_USER = "updateUser"
    private const val GET_MY_WISH_LIST = "getMyWishList"

    suspend fun getMyWishList(): BaseResponse<ArrayList<ProductItem>> {
        return KtorClient.getInstance().use { client ->
            val uri = GET_MY_WISH_LIST
            client.get<BaseResponse<ArrayList<ProductItem>>>(uri)
        }
    }

    suspend fun removeFromWishList(productId: Int): BaseResponse<Boolean> {
        return KtorClient.getInstance().use { client ->
            val uri = "$REMOVE_FROM_WISH_LIST?productId=$productId"

            // The product id travels only in the query string; this DELETE has no body.
            client.delete<BaseResponse<Boolean>>(uri)
        }
    }

    suspend fun updateUser(userItem: UserItem): BaseResponse<UserItem> {
        return KtorClient.getInstance().use { client ->
            val uri = UPDATE_USER

            // Updates go out as a POST carrying the full UserItem, not as a PUT.
            client.post<BaseResponse<UserItem>>(uri) {
                body = userItem
            }
        }
    }

// Each call closes the client it obtained once the response has been received.
    suspend fun getUser(): BaseResponse<UserItem> {
        val httpClient = KtorClient.getInstance()
        return httpClient.use { it.get<BaseResponse<UserItem>>("getUser") }
    }

    suspend fun deleteUser(): BaseResponse<UserItem> {
        val httpClient = KtorClient.getInstance()
        // A DELETE whose reply is still decoded as a BaseResponse of UserItem.
        return httpClient.use { it.delete<BaseResponse<UserItem>>("deleteUser") }
    }

    suspend fun createProfile(profileItem: UserProfile): BaseResponse<UserProfile> {
        val httpClient = KtorClient.getInstance()
        return httpClient.use {
            // Posts the profile to createProfile and decodes the stored profile from the reply.
            it.post<BaseResponse<UserProfile>>("createProfile") {
                body = profileItem
            }
        }
    }

  suspend fun deleteProfile(): BaseResponse<UserProfile> {
    return KtorClient.getInstance().use {
      it.delete<BaseResponse<UserProfile>> {
        // takeFrom parses the path string into the request's URL builder instead of passing it as
        // an argument to delete.
        url.takeFrom("deleteProfile")
      }
    }
  }

  suspend fun updateProfile(profileItem: UserProfile): BaseResponse<UserProfile> {
    return KtorClient.getInstance().use {
      it.post<BaseResponse<UserProfile>> {
        // The profile is posted to the personalize path, set through takeFrom before the body.
        url.takeFrom("personalize")
        body = profileItem
      }
    }
  }

  suspend fun getProfile(profileItem: UserProfile): BaseResponse<UserProfile> {
    return KtorClient.getInstance().use {
      it.get<BaseResponse<UserProfile>> {
        url.takeFrom("getProfile")
      }
    }
  }

    suspend fun addAddress(addressItem: AddressItem): BaseResponse<AddressItem> {
        val httpClient = KtorClient.getInstance()
        return httpClient.use {
            it.post<BaseResponse<AddressItem>>("addMyAddress") {
                body = addressItem
            }
        }
    }

    suspend fun updateAddress(addressItem: AddressItem): BaseResponse<AddressItem> {
        val httpClient = KtorClient.getInstance()
        return httpClient.use {
            // Edits go out as a PUT to editMyAddress, while new addresses are POSTed to
            // addMyAddress.
            it.put<BaseResponse<AddressItem>>("editMyAddress") {
                body = addressItem
            }
        }
    }

    suspend fun getMyAddress(): BaseResponse<ArrayList<AddressItem>> {
        val httpClient = KtorClient.getInstance()
        return httpClient.use {
            it.get<BaseResponse<ArrayList<AddressItem>>>("getMyAddresses")
        }
    }

// Suspend calls that send GET and DELETE requests for addresses, promo codes
// and product reviews, then receive and decode the typed responses.
// Each call opens its own client and closes it when the call ends.
    suspend fun removeAddress(id: Int): BaseResponse<AddressItem> {
        return KtorClient.getInstance().use {
            // For id 3 the path is deleteMyAddress?id=3; there is no body.
            it.delete<BaseResponse<AddressItem>>("deleteMyAddress?id=$id")
        }
    }

    suspend fun generatePromocode(productId: String): BaseResponse<PromocodeItem> {
        return KtorClient.getInstance().use {
            // The product id is a String here and is placed in the query as given.
            it.get<BaseResponse<PromocodeItem>>("generatePromoCode?productId=$productId")
        }
    }

    suspend fun getReviewsByProductId(productId: Int): BaseResponse<ArrayList<VideoReviewItem>> {
        // Decodes a list of VideoReviewItem for the product id given in the query string.
        return KtorClient.getInstance().use { client ->
            client.get<BaseResponse<ArrayList<VideoReviewItem>>>("getReviewsByProductId?productId=$productId")
        }
    }

// Order requests: each call opens a Ktor client, sends the request and
// receives the typed BaseResponse, closing the client afterwards.
    /**
     * Add to My Orders
     */
    suspend fun addToMyOrders(orderData: MyOredersItem): BaseResponse<MyOredersItem> {
        // Posts the order item and decodes the saved item from the reply.
        return KtorClient.getInstance().use { client ->
            client.post<BaseResponse<MyOredersItem>>("addToMyOrders") {
                body = orderData
            }
        }
    }

    /**
     * Get My Orders
     */
    suspend fun getMyOrders(): BaseResponse<MyOredersItem> {
        // The reply data is decoded as a single MyOredersItem, not a list.
        return KtorClient.getInstance().use { client ->
            client.get<BaseResponse<MyOredersItem>>("getMyOrders")
        }
    }

    /**
     * Get My Product Orders
     */
    suspend fun getMyProductOrders(): BaseResponse<ArrayList<GetMyProductOrderResponse>?> {
        // The list inside the reply may be null as well as the reply's data.
        return KtorClient.getInstance().use { client ->
            client.get<BaseResponse<ArrayList<GetMyProductOrderResponse>?>>("getMyProductOrders")
        }
    }

// Suspending requests that fetch the user's coin balance, the coin history,
// and history filtered by type.
    suspend fun getUserCoinBalance(): BaseResponse<CoinItem> {
        val httpClient = KtorClient.getInstance()
        // return@use only names the lambda's result; it behaves the same as leaving the call as
        // the last expression.
        return httpClient.use { client ->
            return@use client.get<BaseResponse<CoinItem>>("userCoinBalance")
        }
    }

    suspend fun getCoinsHistory(): BaseResponse<ArrayList<CoinData>> {
        val httpClient = KtorClient.getInstance()
        return httpClient.use { client ->
            return@use client.get<BaseResponse<ArrayList<CoinData>>>("getHistory")
        }
    }

    suspend fun getHistoryByType(type: Int): BaseResponse<ArrayList<CoinData>> {
        val httpClient = KtorClient.getInstance()
        // The type is sent as a query value; type 2 gives getHistoryByType?type=2.
        return httpClient.use { client ->
            return@use client.get<BaseResponse<ArrayList<CoinData>>>("getHistoryByType?type=$type")
        }
    }

// Suspend network calls that fetch videos by category and live sales and delete a live sale.
// Each call uses its own client instance, which is closed once the response has been read.
    suspend fun getVideoByCategory(category: Int?): BaseResponse<ArrayList<VideoReviewItem>?> {
        // A null category is written into the query as the text null, e.g.
        // getVideoByCategory?category=null.
        return KtorClient.getInstance().use { client ->
            client.get<BaseResponse<ArrayList<VideoReviewItem>?>>("getVideoByCategory?category=$category")
        }
    }

    suspend fun getMyLiveSales(type: Int): BaseResponse<ArrayList<LiveSaleItem>> {
        // type 1 gives getMyLiveSales?type=1.
        return KtorClient.getInstance().use { client ->
            client.get<BaseResponse<ArrayList<LiveSaleItem>>>("getMyLiveSales?type=$type")
        }
    }

    suspend fun deleteLiveSale(id: Int): BaseResponse<Boolean> {
        // The Int id goes both into the query string and into the DELETE body.
        return KtorClient.getInstance().use { client ->
            client.delete<BaseResponse<Boolean>>("deleteLiveSale?id=$id") {
                body = id
            }
        }
    }

// Suspend calls that read and change the shopping cart over HTTP. Each call
// sends its request through a client that is closed afterwards and returns
// the typed response.
    suspend fun getCartDetails(): BaseResponse<ArrayList<CartDetailItem>?> =
        KtorClient.getInstance().use {
            // These cart calls use expression bodies, so the value of use is the function's
            // result.
            it.get<BaseResponse<ArrayList<CartDetailItem>?>>("getCartDetails")
        }

    suspend fun addToCart(cartItem: CartItem): BaseResponse<CartItem> =
        KtorClient.getInstance().use {
            it.post<BaseResponse<CartItem>>("addToCart") {
                body = cartItem
            }
        }

    suspend fun removeFromCart(cartId: Int): BaseResponse<Boolean> =
        KtorClient.getInstance().use {
            // For cartId 9 the path is removeFromCart?cartId=9, with no body.
            it.delete<BaseResponse<Boolean>>("removeFromCart?cartId=${cartId}")
        }

    suspend fun getFollowers(pageStart: Int): BaseResponse<ArrayList<FollowItem>> {
        return KtorClient.getInstance()
            .use { client ->
                return client.get<BaseResponse<ArrayList<FollowItem>>> {
                    // url() inside the block sets the path; pageStart 0 requests
                    // getFollowerList?pageStart=0.
                    url("getFollowerList?pageStart=$pageStart")
                }

            }
    }

    suspend fun getFollowingList(pageStart: Int): BaseResponse<ArrayList<FollowItem>> {
        return KtorClient.getInstance()
            .use { client ->
                return client.get<BaseResponse<ArrayList<FollowItem>>> {
                    url("getFollowingList?pageStart=$pageStart")
                }

            }
    }

    suspend fun UserFollow( followItem: FollowItem): BaseResponse<Boolean> {
        return KtorClient.getInstance()
            .use { client ->
                return client.post<BaseResponse<Boolean>> {
                    // Posts the FollowItem to isUserFollow and decodes a Boolean result.
                    url("isUserFollow")

                    body = followItem
                }
            }
    }

    suspend fun removeFollower(followItem : FollowItem): BaseResponse<Boolean> {
        // The query value is the FollowItem's toString() text, and the same item is also sent as
        // the body.
        return KtorClient.getInstance().use { client ->
            client.delete<BaseResponse<Boolean>>("deleteFromFollowers?followItem=$followItem"){
                body = followItem
            }
        }
    }
    suspend fun getMyProfile() : BaseResponse<UserProfile> {
        // The empty block adds nothing to the request; it is a plain GET to getProfile.
        return KtorClient.getInstance().use { client ->
            client.get<BaseResponse<UserProfile>>("getProfile"){
            }
        }
    }
    suspend fun getMyOffers(isActive : Boolean) : BaseResponse<ArrayList<OffersItem>> {
        // The Boolean is written as text, so false gives getListOfCoupon?isActive=false.
        return KtorClient.getInstance().use { client ->
            client.get<BaseResponse<ArrayList<OffersItem>>>("getListOfCoupon?isActive=${isActive}"){
            }
        }
    }

    /**
     * Path constants for the like, star review and similar product calls below.
     */
    private const val GET_STAR_REVIEWS_API = "getStartReviews"
    private const val GET_SIMILAR_PRODUCT = "getSimilarProductByCategory"
    private const val TOGGLE_FAV_LIKE = "toggleLike"

    suspend fun toggleLike(likeItem: LikeItem) :BaseResponse<Boolean> =
        KtorClient.getInstance().use {
            // Like removeFollower, the query holds likeItem's toString() text while the same item
            // is sent as the body.
            it.post<BaseResponse<Boolean>>("${TOGGLE_FAV_LIKE}?likeitem=${likeItem}"){ body = likeItem }
        }

    suspend fun getStarReviews(productId:Int) :BaseResponse<ArrayList<StarReviewsItem>> =
        KtorClient.getInstance().use {
            // For productId 5 the path is getStartReviews?productId=5, taken from the constant.
            it.get<BaseResponse<ArrayList<StarReviewsItem>>>("$GET_STAR_REVIEWS_API?productId=$productId")
        }

    suspend fun getSimilarProduct(category: String?) :BaseResponse<ArrayList<SimilarProductItem>> =
        KtorClient.getInstance().use {
            // A null category ends up as the text null in the query.
            it.get<BaseResponse<ArrayList<SimilarProductItem>>>("$GET_SIMILAR_PRODUCT?category=$category")
        }

    /**
     * Purchases a product using the provided order data.
     */
    suspend fun buyProduct(orderData: PlaceOrderRequest): BaseResponse<String> {
        return KtorClient.getInstance().use { client ->
            client.post<BaseResponse<String>> {
                // The reply's data is decoded as a String.
                url("buyProduct")
                body = orderData
            }
        }
    }

    suspend fun buyProductUpiMethod(orderData: PlaceOrderRequest): BaseResponse<BuyProductResponse> {
        return KtorClient.getInstance().use { client ->
            client.post<BaseResponse<BuyProductResponse>> {
                // Same path and body as buyProduct; only the decoding differs, giving a
                // BuyProductResponse instead of a String.
                url("buyProduct")
                body = orderData
            }
        }
    }

    /**
     * Updates product order information.
     */
    suspend fun updateProductOrder(orderData: UpdateOrderRequest): BaseResponse<String> {
        return KtorClient.getInstance().use { client ->
            client.post<BaseResponse<String>> {
                // Posts the UpdateOrderRequest to updateProductOrder and decodes the reply data as
                // a String.
                url("updateProductOrder")
                body = orderData
            }
        }
    }
}
