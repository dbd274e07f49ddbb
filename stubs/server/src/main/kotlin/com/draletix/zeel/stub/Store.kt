// Stand-in for the app's backend API, written for this project from the app's calls (not the real
// server). This file: the in-memory store, seeded from seed.json, and one method per endpoint.
// Every answer is computed from the store; field names follow the app's network models.
package com.draletix.zeel.stub

import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.intOrNull
import java.security.MessageDigest
import java.security.SecureRandom
import kotlin.math.roundToInt

/** One BaseResponse: {"code", "message", "data"}. */
class Reply(val code: Int, val message: String, val data: JsonElement = JsonNull)

fun ok(data: Any?, message: String = "Success") = Reply(200, message, el(data))
fun fail(code: Int, message: String) = Reply(code, message)

const val BAD_REQUEST = 400
const val PAYMENT_FAILED = 402
const val FORBIDDEN = 403
const val NOT_FOUND = 404
const val CONFLICT = 409
const val NO_PROFILE = 1002

/** One request as a store method sees it. [base] is "http://host:port", used to make media URLs absolute. */
class Ctx(val caller: Caller?, private val query: Map<String, String>, val body: JsonElement?, val base: String) {
    val b: JsonObject get() = body as? JsonObject ?: JsonObject(emptyMap())
    fun q(name: String): String? = query[name]?.trim()?.takeIf { it.isNotEmpty() && it != "null" }
}

class User(val uid: String, var email: String?) {
    var profile: JsonObject? = null
    var userItem: JsonObject? = null
}

class Star(val productId: Int, val userId: String, var stars: Double)
class Video(
    val id: Int, val userId: String, val productId: Int, val link: String, val stars: Double?, val duration: Long?,
    val created: Long, val reviewId: String?, var views: Int, val likes: MutableSet<String>,
) { val videoId get() = "vid-$id" }
class Sale(
    val id: Int, val userId: String, val productId: Int, val roomId: String, val start: Long, val end: Long,
    val promoCode: String?, val likes: Int, val donations: Int, val comments: Int,
)
class CartLine(val id: Int, val userId: String, val productId: Int, var qty: Int)
class Address(val id: Int, val userId: String, var fields: JsonObject)
class Line(val productId: Int, val qty: Int, val cost: Double, val promoCode: String?)
class Order(
    val id: Int, val userId: String, val lines: List<Line>, val address: String, val date: Long, val total: Double,
    val promoCode: String?, var status: String, val razorpayOrderId: String? = null, var paymentId: String? = null,
)
class Coin(val userId: String, val date: Long, val coins: Int, val txn: String, val type: Int)
class Promo(val id: Int, val userId: String, val reviewId: String, val code: String, val productId: Int, var active: Boolean)

class Store(private val seedText: String, val secret: String) {
    companion object {
        const val RAZORPAY_KEY_ID = "rzp_test_zeelstub"
        const val PENDING = "Payment Pending"
        const val PLACED = "Order Placed"
        const val PAID = "Paid"
        const val PAGE_SIZE = 20
        /** Coin history types, as the coins screen asks for them. */
        const val COINS_PURCHASED = 1
        const val COINS_EARNED = 2
        const val COINS_REDEEMED = 3
    }

    private lateinit var seed: Seed
    private var seq = 1000
    private val random = SecureRandom()
    private val users = LinkedHashMap<String, User>()
    private val follows = LinkedHashSet<Pair<String, String>>() // follower to influencer
    private val stars = ArrayList<Star>()
    private val videos = ArrayList<Video>()
    private val sales = ArrayList<Sale>()
    private val wish = HashMap<String, LinkedHashSet<Int>>()
    private val cart = ArrayList<CartLine>()
    private val addresses = ArrayList<Address>()
    private val orders = ArrayList<Order>()
    private val coins = ArrayList<Coin>()
    private val promos = ArrayList<Promo>()

    init { reset() }

    fun reset() {
        seed = json.decodeFromString(Seed.serializer(), seedText)
        listOf(users, wish).forEach { it.clear() }
        listOf(follows, stars, videos, sales, cart, addresses, orders, coins, promos).forEach { it.clear() }
        seq = 1000
        val t0 = now()
        val day = 86_400_000L
        seed.users.forEach { s ->
            users[s.uid] = User(s.uid, s.email).apply {
                profile = obj("firstName" to s.firstName, "phoneNumber" to s.phoneNumber, "gender" to s.gender,
                    "image" to s.image, "type" to 2, "categories" to s.categories)
            }
        }
        seed.follows.forEach { if (it.size == 2) follows += it[0] to it[1] }
        seed.starReviews.forEach { stars += Star(it.productId, it.userId, it.stars) }
        seed.videos.forEach {
            videos += Video(it.id, it.userId, it.productId, it.video, it.stars, it.duration, t0 - it.daysAgo * day - it.id,
                "rev-seed-${it.id}", it.views, it.likedBy.toMutableSet())
        }
        seed.liveSales.forEach {
            sales += Sale(it.id, it.userId, it.productId, it.roomId, t0 + it.startInMinutes * 60_000, t0 + it.endInMinutes * 60_000,
                it.promoCode, it.likes, it.donations, it.comments)
        }
        seed.coins.forEach { coins += Coin(it.userId, t0 - it.daysAgo * day, it.coins, it.txn, it.type) }
    }

    fun signPayment(orderId: String, paymentId: String): String = hmacHex("$orderId|$paymentId", secret)

    // ---------------------------------------------------------------- helpers

    private fun now() = System.currentTimeMillis()
    private fun next() = ++seq
    private fun product(id: Int?) = seed.products.find { it.id == id }
    private fun category(id: Int?) = seed.categories.find { it.id == id }
    private fun url(path: String?, c: Ctx) = path?.let { if (it.startsWith("/")) c.base + it else it }
    private fun me(c: Ctx): User {
        val caller = c.caller!!
        val u = users.getOrPut(caller.uid) {
            if (seed.welcomeCoins > 0) coins += Coin(caller.uid, now(), seed.welcomeCoins, "Welcome bonus", COINS_EARNED)
            User(caller.uid, caller.email)
        }
        caller.email?.let { u.email = it }
        return u
    }
    private fun displayName(uid: String) = users[uid]?.let { it.profile?.str("firstName") ?: it.email?.substringBefore('@') } ?: uid
    private fun userImage(uid: String, c: Ctx) = url(users[uid]?.profile?.str("image"), c)
    private fun followers(uid: String) = follows.count { it.second == uid }
    private fun following(uid: String) = follows.count { it.first == uid }
    private fun isLive(s: Sale) = now() in s.start until s.end
    private fun random(n: Int) = (1..n).map { "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789"[random.nextInt(62)] }.joinToString("")
    private fun missing(what: String) = fail(BAD_REQUEST, "$what is required")
    private fun noProduct(id: Any?) = fail(NOT_FOUND, "No product with id $id")

    private fun rating(pid: Int): Pair<Double, Int> {
        val l = stars.filter { it.productId == pid }
        return (if (l.isEmpty()) 0.0 else (l.map { it.stars }.average() * 10).roundToInt() / 10.0) to l.size
    }
    private fun unitPrice(p: SeedProduct) = parsePrice(p.discountPrice) ?: parsePrice(p.price) ?: 0.0
    private fun discountPercent(p: SeedProduct): String? {
        val full = parsePrice(p.price) ?: return null
        val disc = parsePrice(p.discountPrice) ?: return null
        return if (full > 0 && disc < full) ((full - disc) * 100 / full).roundToInt().toString() else null
    }

    /** Fields shared by ProductItem, SimilarProductItem and the order's ProductDetails. */
    private fun productBase(p: SeedProduct, c: Ctx): LinkedHashMap<String, Any?> = linkedMapOf(
        "id" to p.id, "brand" to p.brand, "product" to p.product, "price" to p.price, "discountPrice" to p.discountPrice,
        "discountPercent" to discountPercent(p), "additionalDiscount" to p.additionalDiscount, "offers" to p.offers,
        "ingredients" to p.ingredients, "description" to p.description, "howToUse" to p.howToUse, "qty" to p.qty,
        "shipping" to p.shipping, "link" to "${c.base}/zeel/v1/getProductsById?productId=${p.id}",
        "images" to url(p.images.firstOrNull(), c),
    )

    private fun productJson(p: SeedProduct, c: Ctx): JsonObject {
        val uid = c.caller?.uid
        val (avg, n) = rating(p.id)
        return el(productBase(p, c) + mapOf(
            "imageList" to p.images.map { url(it, c) }, "noOfReviewers" to n.toString(), "productRatings" to avg,
            "isWishListed" to (uid != null && wish[uid]?.contains(p.id) == true),
            "isInCart" to (uid != null && cart.any { it.userId == uid && it.productId == p.id }),
        )) as JsonObject
    }

    private fun similarJson(p: SeedProduct, c: Ctx) = el(productBase(p, c) + mapOf(
        "category" to category(p.category)?.name, "subCategory" to p.subCategory,
        "imageList" to p.images.joinToString(",") { url(it, c)!! },
    ))

    private fun orderProductJson(p: SeedProduct, c: Ctx) = el(productBase(p, c) + mapOf(
        "category" to category(p.category)?.name, "subCategory" to p.subCategory, "createdDate" to null,
        "imageList" to p.images.map { url(it, c) },
    ))

    private fun profileJson(u: User, c: Ctx): JsonObject {
        val p = u.profile ?: JsonObject(emptyMap())
        return obj(
            "firstName" to p.str("firstName"), "userId" to u.uid, "email" to (p.str("email") ?: u.email),
            "phoneNumber" to p.str("phoneNumber"), "gender" to p.int("gender"), "image" to url(p.str("image"), c),
            "type" to p.int("type"), "firebaseUserId" to u.uid, "followers" to followers(u.uid),
            "following" to following(u.uid), "dob" to p.str("dob"), "address" to p.str("address"),
            "categories" to p.arr("categories")?.mapNotNull { (it as? JsonPrimitive)?.intOrNull },
        )
    }

    private fun videoJson(v: Video, c: Ctx): JsonObject {
        val p = product(v.productId)!!
        val uid = c.caller?.uid
        return obj(
            "brandName" to p.brand, "productTitle" to p.product, "userId" to v.userId, "userImage" to userImage(v.userId, c),
            "userName" to displayName(v.userId), "videoId" to v.videoId, "videoLink" to url(v.link, c),
            "videoThumbnail" to url(p.images.firstOrNull(), c), "viewCount" to v.views,
            "isLive" to sales.any { it.userId == v.userId && isLive(it) }, "followersCount" to followers(v.userId),
            "isBookmarked" to false, "isFollowing" to (uid != null && (uid to v.userId) in follows),
            "reviewerUserId" to v.userId, "productDetails" to productJson(p, c), "category" to p.category, "id" to v.id,
            "productId" to v.productId, "ratedStars" to v.stars, "createdDate" to v.created, "reviewId" to v.reviewId,
            "isLike" to (uid != null && uid in v.likes), "duration" to v.duration, "likesCount" to v.likes.size,
        )
    }

    private fun saleJson(s: Sale, c: Ctx): JsonObject {
        val uid = c.caller?.uid
        return obj(
            "id" to s.id, "userId" to s.userId, "startTime" to s.start, "endTime" to s.end, "productId" to s.productId.toString(),
            "promoCode" to s.promoCode, "likesCount" to s.likes, "donationCount" to s.donations, "commentsCount" to s.comments,
            "roomId" to s.roomId, "productDetails" to product(s.productId)?.let { productJson(it, c) }, "liveSaleId" to "ls-${s.id}",
            "userName" to displayName(s.userId), "isFollow" to (uid != null && (uid to s.userId) in follows),
            "followers" to followers(s.userId), "userImage" to userImage(s.userId, c), "live" to isLive(s),
        )
    }

    private fun coinJson(k: Coin) = obj("createdDate" to k.date, "coins" to k.coins, "txn" to k.txn, "type" to k.type)
    private fun cartJson(l: CartLine) = obj("id" to l.id, "productId" to l.productId, "quantity" to l.qty)
    private fun addressJson(a: Address) = el(mapOf("id" to a.id) + listOf("title", "address", "landmark", "phoneNumber", "city", "state", "zipCode")
        .associateWith { a.fields[it] ?: JsonNull })

    // ---------------------------------------------------------------- auth and profile

    private val profileFields = listOf(
        "firstName" to arrayOf("firstName", "fullName", "name"), "phoneNumber" to arrayOf("phoneNumber", "mobile"),
        "image" to arrayOf("image", "profileImage"), "type" to arrayOf("type", "loginType", "profileType"),
        "gender" to arrayOf("gender"), "dob" to arrayOf("dob"), "address" to arrayOf("address"), "email" to arrayOf("email"),
        "categories" to arrayOf("categories", "interests"),
    )

    private fun mergeProfile(u: User, b: JsonObject) {
        val m = LinkedHashMap(u.profile ?: JsonObject(emptyMap()))
        for ((key, names) in profileFields) names.firstNotNullOfOrNull { n -> b[n]?.takeIf { it !is JsonNull } }?.let { m[key] = it }
        u.profile = JsonObject(m)
    }

    fun authLogin(c: Ctx): Reply {
        val u = me(c)
        return if (u.profile == null) fail(NO_PROFILE, "User is not registered yet") else ok(profileJson(u, c), "Logged in")
    }

    /** authRegister and createProfile: a name is needed for a new profile. */
    fun register(c: Ctx): Reply {
        val u = me(c)
        if (u.profile == null && c.b.str("firstName", "fullName", "name").isNullOrBlank()) return missing("firstName")
        mergeProfile(u, c.b)
        return ok(profileJson(u, c), "Profile saved")
    }

    /** personalize: both PersonalizeUser {gender, categories} and a whole UserProfile come here; a name sent is not blank. */
    fun personalize(c: Ctx): Reply {
        if (c.body !is JsonObject) return missing("A JSON body")
        if (c.b.str("firstName", "fullName", "name")?.isBlank() == true) return missing("firstName")
        val u = me(c)
        mergeProfile(u, c.b)
        return ok(profileJson(u, c), "Profile updated")
    }

    fun getProfile(c: Ctx): Reply {
        val u = me(c)
        return if (u.profile == null) fail(NO_PROFILE, "User is not registered yet") else ok(profileJson(u, c))
    }

    fun deleteProfile(c: Ctx): Reply {
        val u = me(c)
        val old = profileJson(u, c)
        if (u.profile == null) return fail(NO_PROFILE, "User is not registered yet")
        u.profile = null
        return ok(old, "Profile deleted")
    }

    private fun userItemJson(u: User) = JsonObject(u.userItem!! + mapOf("userId" to JsonPrimitive(u.uid)) +
        (if (u.userItem!!["email"] == null) mapOf("email" to el(u.email)) else emptyMap()))

    fun createUser(c: Ctx): Reply {
        if (c.b.isEmpty()) return missing("A UserItem body")
        val u = me(c)
        u.userItem = JsonObject((u.userItem ?: emptyMap()) + c.b.filterValues { it !is JsonNull })
        return ok(userItemJson(u), "User created")
    }

    fun getUser(c: Ctx): Reply {
        val u = me(c)
        return if (u.userItem == null) fail(NOT_FOUND, "No user record; call createUser first") else ok(userItemJson(u))
    }

    fun updateUser(c: Ctx): Reply {
        val u = me(c)
        if (u.userItem == null) return fail(NOT_FOUND, "No user record; call createUser first")
        u.userItem = JsonObject(u.userItem!! + c.b.filterValues { it !is JsonNull })
        return ok(userItemJson(u), "User updated")
    }

    fun deleteUser(c: Ctx): Reply {
        val u = me(c)
        if (u.userItem == null) return fail(NOT_FOUND, "No user record")
        val old = userItemJson(u)
        u.userItem = null
        return ok(old, "User deleted")
    }

    fun getConfig(c: Ctx): Reply {
        fun parts(v: String?) = v.orEmpty().split('.').map { it.trim().toIntOrNull() ?: 0 }
        val cur = parts(c.q("currentVersion"))
        val min = parts(seed.minimumVersion)
        val diff = (0 until maxOf(cur.size, min.size)).map { cur.getOrElse(it) { 0 } - min.getOrElse(it) { 0 } }
        val older = (diff.firstOrNull { it != 0 } ?: 0) < 0
        return ok(obj("minimumVersion" to seed.minimumVersion, "latestVersion" to seed.latestVersion,
            "mandatoryUpdate" to (c.q("currentVersion") != null && older),
            "categories" to seed.categories.map { obj("category" to it.name, "id" to it.id) }))
    }

    // ---------------------------------------------------------------- catalogue (public)

    fun getShopProducts(c: Ctx) = ok(seed.categories.map { cat ->
        obj("category" to cat.name, "id" to cat.id, "videos" to null,
            "productDetails" to seed.products.filter { it.category == cat.id }.map { productJson(it, c) })
    })

    fun getProducts(c: Ctx) = ok(seed.products.map { productJson(it, c) })

    fun getProductsByCategory(c: Ctx): Reply {
        val id = c.q("categoryId") ?: return missing("categoryId")
        val cat = category(id.toIntOrNull()) ?: return fail(NOT_FOUND, "No category with id $id")
        return ok(seed.products.filter { it.category == cat.id }.map { productJson(it, c) })
    }

    fun getProductsByKeyword(c: Ctx): Reply {
        val k = c.q("keyword")?.lowercase() ?: return missing("keyword")
        return ok(seed.products.filter { k in it.product.lowercase() || k in it.brand.lowercase() }.map { productJson(it, c) })
    }

    fun getProductsById(c: Ctx): Reply {
        val id = c.q("productId") ?: return missing("productId")
        return product(id.toIntOrNull())?.let { ok(productJson(it, c)) } ?: noProduct(id)
    }

    fun getSimilarProductByCategory(c: Ctx): Reply {
        val k = c.q("category") ?: return missing("category")
        val cat = seed.categories.find { it.id.toString() == k || it.name.equals(k, true) } ?: return fail(NOT_FOUND, "No category $k")
        return ok(seed.products.filter { it.category == cat.id }.map { similarJson(it, c) })
    }

    // ---------------------------------------------------------------- wishlist and cart

    fun addToWishList(c: Ctx): Reply {
        val id = c.q("productId") ?: c.b.str("id") ?: return missing("productId")
        val p = product(id.toIntOrNull()) ?: return noProduct(id)
        wish.getOrPut(me(c).uid) { LinkedHashSet() } += p.id
        return ok(true, "Added to wishlist")
    }

    fun getMyWishList(c: Ctx) = ok(wish[me(c).uid].orEmpty().mapNotNull { product(it) }.map { productJson(it, c) })

    fun removeFromWishList(c: Ctx): Reply {
        val id = c.q("productId") ?: return missing("productId")
        val p = product(id.toIntOrNull()) ?: return noProduct(id)
        return if (wish[me(c).uid]?.remove(p.id) == true) ok(true, "Removed from wishlist") else fail(NOT_FOUND, "Product $id is not in the wishlist")
    }

    /** The same product again adds to the quantity of its cart line; with the line's id, the quantity is the line's new count. */
    fun addToCart(c: Ctx): Reply {
        val id = c.b.int("productId") ?: return missing("productId")
        val p = product(id) ?: return noProduct(id)
        val qty = c.b.int("quantity") ?: 1
        if (qty < 1) return fail(BAD_REQUEST, "quantity must be at least 1")
        val uid = me(c).uid
        val line = c.b.int("id")?.let { lineId -> cart.find { it.userId == uid && it.id == lineId }?.also { it.qty = qty } }
            ?: cart.find { it.userId == uid && it.productId == p.id }?.also { it.qty += qty }
            ?: CartLine(next(), uid, p.id, qty).also { cart += it }
        return ok(cartJson(line), "Added to cart")
    }

    fun getCartDetails(c: Ctx): Reply {
        val uid = me(c).uid
        return ok(cart.filter { it.userId == uid }.map { l ->
            obj("id" to l.id, "productDetails" to productJson(product(l.productId)!!, c), "productId" to l.productId, "quantity" to l.qty)
        })
    }

    fun removeFromCart(c: Ctx): Reply {
        val id = c.q("cartId") ?: return missing("cartId")
        val uid = me(c).uid
        val line = cart.find { it.userId == uid && it.id.toString() == id } ?: return fail(NOT_FOUND, "No cart item with id $id")
        cart.remove(line)
        return ok(true, "Removed from cart")
    }

    // ---------------------------------------------------------------- addresses

    private val addressKeys = listOf("title", "address", "landmark", "phoneNumber", "city", "state", "zipCode")

    fun addMyAddress(c: Ctx): Reply {
        if (c.body !is JsonObject) return missing("An AddressItem body")
        val a = Address(next(), me(c).uid, JsonObject(c.b.filterKeys { it in addressKeys }))
        addresses += a
        return ok(addressJson(a), "Address added")
    }

    fun editMyAddress(c: Ctx): Reply {
        val id = c.b.int("id") ?: return missing("id")
        val uid = me(c).uid
        val a = addresses.find { it.id == id && it.userId == uid } ?: return fail(NOT_FOUND, "No address with id $id")
        a.fields = JsonObject(a.fields + c.b.filterKeys { it in addressKeys }.filterValues { it !is JsonNull })
        return ok(addressJson(a), "Address updated")
    }

    fun getMyAddresses(c: Ctx): Reply = me(c).uid.let { uid -> ok(addresses.filter { it.userId == uid }.map { addressJson(it) }) }

    fun deleteMyAddress(c: Ctx): Reply {
        val id = c.q("id") ?: return missing("id")
        val uid = me(c).uid
        val a = addresses.find { it.id.toString() == id && it.userId == uid } ?: return fail(NOT_FOUND, "No address with id $id")
        addresses.remove(a)
        return ok(addressJson(a), "Address deleted")
    }

    // ---------------------------------------------------------------- orders and payment

    private fun removeFromCart(o: Order) = cart.removeAll { l -> l.userId == o.userId && o.lines.any { it.productId == l.productId } }

    private fun newOrder(uid: String, items: List<JsonObject>, address: String, promo: String?, promoOff: Double, status: String, rzp: String?): Any {
        val lines = items.map { o ->
            val pid = o.int("productId") ?: o.objAt("productDetails")?.int("id") ?: return missing("productId of each item")
            val p = product(pid) ?: return noProduct(pid)
            val qty = o.int("quantity") ?: 1
            if (qty < 1) return fail(BAD_REQUEST, "quantity must be at least 1")
            val cost = parsePrice(o.str("buyingCost")) ?: maxOf(0.0, unitPrice(p) * qty - (o.dbl("promoCodeOff") ?: 0.0))
            Line(pid, qty, cost, o.str("promoCode", "coupon"))
        }
        if (lines.isEmpty()) return fail(BAD_REQUEST, "The order has no products and the cart is empty")
        val total = maxOf(0.0, lines.sumOf { it.cost } - promoOff)
        return Order(next(), uid, lines, address, now(), total, promo, status, rzp).also { orders += it }
    }

    /** PlaceOrderRequest: paymentType 2 = cash on delivery (data: the order id), 1 = online (data: BuyProductResponse). */
    fun buyProduct(c: Ctx): Reply {
        val b = c.b
        val type = b.int("paymentType", "paymentMethods") ?: return missing("paymentType")
        if (type != 1 && type != 2) return fail(BAD_REQUEST, "paymentType must be 1 (online) or 2 (cash on delivery)")
        val address = b.str("deliveryAddress", "addressId")?.takeIf { it.isNotBlank() } ?: return missing("deliveryAddress")
        val uid = me(c).uid
        val items = b.arr("productDetails", "orderItems")?.mapNotNull { it as? JsonObject }?.takeIf { it.isNotEmpty() }
            ?: cart.filter { it.userId == uid }.map { obj("productId" to it.productId, "quantity" to it.qty) }
        val rzp = if (type == 1) "order_" + random(14) else null
        val order = newOrder(uid, items, address, b.str("totalPromoCode"), b.dbl("totalPromoCodeOff") ?: 0.0, if (type == 1) PENDING else PLACED, rzp)
        if (order !is Order) return order as Reply
        if (type == 2) {
            removeFromCart(order)
            return ok(order.id.toString(), "Order placed")
        }
        return ok(obj("applicationFee" to (order.total * 100).roundToInt().toString(), "razorpayOrderId" to rzp,
            "secretKey" to RAZORPAY_KEY_ID), "Order created; waiting for payment")
    }

    /** UpdateOrderRequest: marks the order paid only if the signature is HMAC-SHA256(orderId|paymentId, secret). */
    fun updateProductOrder(c: Ctx): Reply {
        val b = c.b
        val rzp = b.str("razorpayOrderId", "razorPayOrderId") ?: return missing("razorpayOrderId")
        val pay = b.str("razorpayPaymentId", "razorPayId") ?: return missing("razorpayPaymentId")
        val sig = b.str("razorpaySignature", "signature") ?: return missing("razorpaySignature")
        val uid = me(c).uid
        val o = orders.find { it.razorpayOrderId == rzp && it.userId == uid } ?: return fail(NOT_FOUND, "No order $rzp")
        if (!MessageDigest.isEqual(sig.lowercase().toByteArray(), signPayment(rzp, pay).toByteArray()))
            return fail(PAYMENT_FAILED, "Payment signature verification failed; order ${o.id} is unpaid")
        if (o.status == PAID) return if (o.paymentId == pay) ok(o.id.toString(), "Order already paid") else fail(CONFLICT, "Order already paid")
        o.status = PAID
        o.paymentId = pay
        removeFromCart(o)
        return ok(o.id.toString(), "Payment verified; order placed")
    }

    /** Oldest first, as stored: the orders screen shows them reversed, newest first. */
    fun getMyProductOrders(c: Ctx): Reply {
        val uid = me(c).uid
        return ok(orders.filter { it.userId == uid }.map { o ->
            obj("deliveryAddress" to o.address, "orderDate" to o.date, "orderId" to o.id.toString(), "orderStatus" to o.status,
                "productOrderDetails" to o.lines.map { l ->
                    obj("orderId" to o.id.toString(), "productCost" to money(l.cost),
                        "productDetails" to orderProductJson(product(l.productId)!!, c), "productPromoCodeUsed" to l.promoCode, "quantity" to l.qty)
                },
                "totalOrderCost" to money(o.total),
                "totalProductPromoCodeUsed" to (o.promoCode ?: o.lines.mapNotNull { it.promoCode }.joinToString(",").ifEmpty { null }),
                "userId" to uid)
        })
    }

    private fun deliveredJson(o: Order, c: Ctx) = o.lines.map { l ->
        obj("buyingCost" to money(l.cost), "orderDate" to o.date, "orderId" to o.id,
            "productDetails" to productJson(product(l.productId)!!, c), "quantity" to l.qty)
    }

    /** MyOredersItem: every line of the caller's placed (not payment-pending) orders; nothing is ever delivered here. */
    fun getMyOrders(c: Ctx): Reply {
        val uid = me(c).uid
        val placed = orders.filter { it.userId == uid && it.status != PENDING }.sortedByDescending { it.date }
        return ok(obj("undeliveredOrders" to placed.flatMap { deliveredJson(it, c) }))
    }

    fun addToMyOrders(c: Ctx): Reply {
        val items = c.b.arr("undeliveredOrders")?.mapNotNull { it as? JsonObject }.orEmpty()
        if (items.isEmpty()) return missing("undeliveredOrders")
        val order = newOrder(me(c).uid, items, c.b.str("deliveryAddress").orEmpty(), null, 0.0, PLACED, null)
        if (order !is Order) return order as Reply
        return ok(obj("undeliveredOrders" to deliveredJson(order, c)), "Order added")
    }

    // ---------------------------------------------------------------- coins and coupons

    private fun myCoins(c: Ctx) = me(c).uid.let { uid -> coins.filter { it.userId == uid }.sortedByDescending { it.date } }

    fun userCoinBalance(c: Ctx): Reply {
        val l = myCoins(c)
        return ok(obj("balance" to l.sumOf { it.coins }, "redeemedCoins" to -l.filter { it.type == COINS_REDEEMED }.sumOf { it.coins },
            "earnedCoins" to l.filter { it.type == COINS_EARNED }.sumOf { it.coins }))
    }

    fun getHistory(c: Ctx) = ok(myCoins(c).map { coinJson(it) })

    fun getHistoryByType(c: Ctx): Reply {
        val t = c.q("type")?.toIntOrNull() ?: return missing("type (1 purchased, 2 earned, 3 redeemed)")
        return ok(myCoins(c).filter { it.type == t }.map { coinJson(it) })
    }

    fun getListOfCoupon(c: Ctx): Reply {
        val uid = me(c).uid
        val active = c.q("isActive")?.toBooleanStrictOrNull()
        return ok(seed.coupons.filter { (it.userId == null || it.userId == uid) && (active == null || it.active == active) }.map {
            obj("active" to it.active, "amount" to it.amount, "couponCode" to it.couponCode, "description" to it.description,
                "id" to it.id, "offer" to it.offer, "percent" to it.percent, "title" to it.title, "userId" to it.userId)
        })
    }

    // ---------------------------------------------------------------- video and star reviews

    fun generatePromoCode(c: Ctx): Reply {
        val id = c.q("productId") ?: return missing("productId")
        val p = product(id.toIntOrNull()) ?: return noProduct(id)
        val n = next()
        val promo = Promo(n, me(c).uid, "rev-$n", "ZEEL${p.id}R$n", p.id, false).also { promos += it }
        return ok(obj("id" to promo.id, "userId" to promo.userId, "reviewId" to promo.reviewId, "promoCode" to promo.code,
            "productId" to promo.productId.toString(), "active" to promo.active))
    }

    fun saveVideo(c: Ctx): Reply {
        val b = c.b
        val pid = b.int("productId") ?: return missing("productId")
        val p = product(pid) ?: return noProduct(pid)
        val link = b.str("videoLink")?.takeIf { it.isNotBlank() } ?: return missing("videoLink")
        val uid = me(c).uid
        val reviewId = b.str("reviewId")
        if (reviewId != null) {
            val promo = promos.find { it.reviewId == reviewId && it.userId == uid }
                ?: return fail(NOT_FOUND, "No promo code issued with reviewId $reviewId")
            promo.active = true
        }
        val id = next()
        val stars = b.dbl("ratedStars")
        val v = Video(id, uid, p.id, link, stars, b.long("duration", "videoDuration"), now(), reviewId ?: "rev-$id", 0, mutableSetOf())
        videos += v
        if (stars != null) {
            val mine = this.stars.find { it.productId == p.id && it.userId == uid }
            if (mine != null) mine.stars = stars else this.stars += Star(p.id, uid, stars)
        }
        return ok(obj("createdDate" to v.created, "productDetails" to productJson(p, c), "productId" to p.id, "ratedStars" to stars,
            "reviewId" to v.reviewId, "userId" to uid, "videoLink" to link, "duration" to v.duration), "Video saved")
    }

    private fun newestVideos(filter: (Video) -> Boolean) = videos.filter(filter).sortedByDescending { it.created }

    fun getVideoByUserId(c: Ctx): Reply = me(c).uid.let { uid -> ok(newestVideos { it.userId == uid }.map { videoJson(it, c) }) }

    fun getAllVideos(c: Ctx) = ok(newestVideos { true }.map { videoJson(it, c) })

    fun getReviewsByProductId(c: Ctx): Reply {
        val id = c.q("productId") ?: return missing("productId")
        val p = product(id.toIntOrNull()) ?: return noProduct(id)
        return ok(newestVideos { it.productId == p.id }.map { videoJson(it, c) })
    }

    fun getVideoByCategory(c: Ctx): Reply {
        val id = c.q("category") ?: return missing("category")
        val cat = category(id.toIntOrNull()) ?: return fail(NOT_FOUND, "No category with id $id")
        return ok(newestVideos { product(it.productId)?.category == cat.id }.map { videoJson(it, c) })
    }

    private fun video(c: Ctx, id: String?) = videos.find { it.videoId == id || it.id.toString() == id }

    fun deleteVideo(c: Ctx): Reply {
        val id = c.q("videoId") ?: return missing("videoId")
        val v = video(c, id) ?: return fail(NOT_FOUND, "No video $id")
        if (v.userId != me(c).uid) return fail(FORBIDDEN, "Only the reviewer can delete video $id")
        videos.remove(v)
        return ok(true, "Video deleted")
    }

    fun setViewCount(c: Ctx): Reply {
        val id = c.q("videoId") ?: return missing("videoId")
        val v = video(c, id) ?: return fail(NOT_FOUND, "No video $id")
        v.views++
        return ok(true)
    }

    /** Flips the caller's like on LikeItem.mediaId (a videoId or id); data is whether it is now liked. */
    fun toggleLike(c: Ctx): Reply {
        val id = c.b.str("mediaId") ?: return missing("mediaId")
        val v = video(c, id) ?: return fail(NOT_FOUND, "No video $id")
        val uid = me(c).uid
        val liked = if (uid in v.likes) { v.likes.remove(uid); false } else { v.likes.add(uid); true }
        return ok(liked, if (liked) "Liked (${v.likes.size})" else "Unliked (${v.likes.size})")
    }

    fun getStartReviews(c: Ctx): Reply {
        val id = c.q("productId") ?: return missing("productId")
        val p = product(id.toIntOrNull()) ?: return noProduct(id)
        return ok(stars.filter { it.productId == p.id }.map {
            obj("userImage" to userImage(it.userId, c), "ratedStars" to it.stars, "userName" to displayName(it.userId), "userId" to it.userId)
        })
    }

    // ---------------------------------------------------------------- follow

    private fun page(c: Ctx, l: List<JsonObject>) = ok(l.drop(maxOf(0, c.q("pageStart")?.toIntOrNull() ?: 0)).take(PAGE_SIZE))

    /** FollowItem per follower: userId = the follower, influencerId = the caller, shouldFollow = whether the caller follows back. */
    fun getFollowerList(c: Ctx): Reply {
        val uid = me(c).uid
        return page(c, follows.filter { it.second == uid }.map { (f, _) ->
            obj("userId" to f, "userImage" to userImage(f, c), "userName" to displayName(f), "influencerId" to uid,
                "shouldFollow" to ((uid to f) in follows))
        })
    }

    /** FollowItem per followed user: userId = the caller, influencerId = the followed user. */
    fun getFollowingList(c: Ctx): Reply {
        val uid = me(c).uid
        return page(c, follows.filter { it.first == uid }.map { (_, i) ->
            obj("userId" to uid, "userImage" to userImage(i, c), "userName" to displayName(i), "influencerId" to i, "shouldFollow" to true)
        })
    }

    /** shouldFollow true follows influencerId, false unfollows, absent toggles; data is whether the caller now follows. */
    fun isUserFollow(c: Ctx): Reply {
        val target = c.b.str("influencerId", "followedTo", "reviewerId") ?: return missing("influencerId")
        val uid = me(c).uid
        if (target == uid) return fail(BAD_REQUEST, "A user cannot follow themselves")
        if (target !in users) return fail(NOT_FOUND, "No user $target")
        val follow = c.b.bool("shouldFollow", "isFollow", "isFollowing") ?: ((uid to target) !in follows)
        if (follow) follows += uid to target else follows -= uid to target
        return ok(follow, if (follow) "Following" else "Unfollowed")
    }

    fun deleteFromFollowers(c: Ctx): Reply {
        val f = c.b.str("userId") ?: return missing("userId")
        val uid = me(c).uid
        return if (follows.remove(f to uid)) ok(true, "Follower removed") else fail(NOT_FOUND, "$f does not follow you")
    }

    // ---------------------------------------------------------------- live sales and dashboard

    fun createLiveSale(c: Ctx): Reply {
        val b = c.b
        val pid = b.int("productId", "product_id") ?: return missing("productId")
        val p = product(pid) ?: return noProduct(pid)
        val start = b.long("startTime", "delivery") ?: return missing("startTime")
        val end = b.long("endTime", "end_time") ?: (start + 3_600_000)
        if (end <= start) return fail(BAD_REQUEST, "endTime must be after startTime")
        val s = Sale(next(), me(c).uid, p.id, "room-" + random(12).lowercase(), start, end, b.str("promoCode"), 0, 0, 0)
        sales += s
        return ok(saleJson(s, c), "Live sale scheduled")
    }

    /** type 1: not yet ended (live or upcoming); 3: ended; anything else (the app sends 2): all of the caller's. */
    fun getMyLiveSales(c: Ctx): Reply {
        val uid = me(c).uid
        val t = now()
        val type = c.q("type")?.toIntOrNull()
        return ok(sales.filter { it.userId == uid && when (type) { 1 -> it.end > t; 3 -> it.end <= t; else -> true } }
            .sortedBy { it.start }.map { saleJson(it, c) })
    }

    fun deleteLiveSale(c: Ctx): Reply {
        val id = c.q("id") ?: (c.body as? JsonPrimitive)?.content ?: return missing("id")
        val s = sales.find { it.id.toString() == id } ?: return fail(NOT_FOUND, "No live sale $id")
        if (s.userId != me(c).uid) return fail(FORBIDDEN, "Only the host can delete live sale $id")
        sales.remove(s)
        return ok(true, "Live sale deleted")
    }

    /** DashBoardItem: live and upcoming sales (live first), the caller's coin balance, video reviews by category. */
    fun getUserDashboard(c: Ctx): Reply {
        val uid = me(c).uid
        val t = now()
        return ok(obj(
            "liveSales" to sales.filter { it.end > t }.sortedWith(compareBy({ !isLive(it) }, { it.start })).map { saleJson(it, c) },
            "coins" to coins.filter { it.userId == uid }.sumOf { it.coins },
            "videoReviews" to seed.categories.map { cat ->
                obj("category" to cat.name, "id" to cat.id, "productDetails" to null,
                    "videos" to newestVideos { product(it.productId)?.category == cat.id }.map { videoJson(it, c) })
            },
        ))
    }
}

