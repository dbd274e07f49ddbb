/*
 * Builds the product detail screen in Jetpack Compose from a ProductItem that
 * ProductDetailViewModel loads by id. ProductDetailsScreen asks that view model for the product
 * and shows a spinner until the request has been made. It then hands the loaded item to
 * ProductDetailsContent, which stacks an image pager, title, price, quantity, shipping, ratings,
 * cart and wishlist buttons and a set of text tabs in one scrolling column. Cart and wishlist taps
 * go to a ProductsViewModel and also write flags back onto the same ProductItem, which the buttons
 * read again on each recomposition. Review links and the cart button leave the screen through the
 * NavHostController.
 */
package com.draletix.zeel.views.product

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Card
import androidx.compose.material.Tab
import androidx.compose.material.TabRowDefaults
import androidx.compose.material.TabRowDefaults.tabIndicatorOffset
import androidx.compose.material.ScrollableTabRow
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavHostController
import com.google.accompanist.pager.ExperimentalPagerApi
import com.google.accompanist.pager.HorizontalPager
import com.google.accompanist.pager.HorizontalPagerIndicator
import com.google.accompanist.pager.rememberPagerState
import com.draletix.zeel.R
import com.draletix.zeel.navigation.HomeNavigation
import com.draletix.zeel.navigation.post.AppNavigationPostLogin
import com.draletix.zeel.network.model.CartItem
import com.draletix.zeel.network.model.ProductItem
import com.draletix.zeel.ui.theme.sfPro
import com.draletix.zeel.ui.theme.white
import com.draletix.zeel.utils.PromoImage
import com.draletix.zeel.views.auth.login.PlaceHolderForError
import com.draletix.zeel.views.components.BackArrow
import com.draletix.zeel.views.components.CenterInProgress
import com.draletix.zeel.views.components.RatingBar
import com.draletix.zeel.views.components.StatusBar
import com.draletix.zeel.views.components.windowBgColor
import com.draletix.zeel.views.components.primaryBlueColor
import com.draletix.zeel.views.shop.ProductsViewModel
import kotlinx.coroutines.launch

/**
 * Entry point for the screen. The product id picks what the view model loads, and the
 * NavHostController is passed down to the back arrow, the review links and the cart button. The
 * three flows below are read as plain values, so any change to them recomposes this function and
 * reruns its branches.
 */
@Composable
fun ProductDetailsScreen(navController: NavHostController, productId: Int) {

    // viewModel() returns the ProductDetailViewModel held by the current ViewModelStoreOwner, so
    // the loaded product and its flags persist across recompositions instead of being rebuilt each
    // pass.
    val tabViewModel: ProductDetailViewModel = viewModel()


    // Each collectAsState call subscribes to a flow on the view model. Reading .value unwraps the
    // current state, so the branches below compare plain Booleans and a nullable ProductItem.
    val isAutoApiCalled = tabViewModel.isAutoApiCalled.collectAsState().value
    val productDetail = tabViewModel.productDetail.collectAsState().value
    val isInProgress = tabViewModel.isInProgress.collectAsState().value
    val errorMessage = tabViewModel.errorMessage.collectAsState()


    // While isAutoApiCalled is false, the spinner is drawn and the request is issued in the same
    // pass. Once the flag flips, the spinner leaves the tree and the else branch takes over.
    if (!isAutoApiCalled) {
        CenterInProgress()
        // This runs during composition, so it fires again on each recomposition until the view
        // model reports isAutoApiCalled as true.
        tabViewModel.getProductsById(productId)
    } else {
        // After the call, nothing but the error placeholder is drawn while isInProgress is true or
        // productDetail is null.
        if (!isInProgress) {
            if (productDetail != null) {
                Column(
                    modifier = Modifier
                        .fillMaxSize(),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    // The status bar sits outside the Box, so the image pager and the back arrow
                    // are laid out below it.
                    StatusBar()
                    Box(
                        modifier = Modifier.fillMaxSize(),
                        contentAlignment = Alignment.TopStart,
                    ) {
                        // The arrow is drawn after the content in the Box, so it sits on top of
                        // the image.
                        ProductDetailsContent(navController, productDetail)
                        BackArrow(navController)
                    }

                }
            }
        }
    }
    // Drawn on every branch, so an error shows even while loading or when no product came back. It
    // receives the State rather than its value, so the read happens inside PlaceHolderForError.
    PlaceHolderForError(errorMessage)
}

/**
 * Lays out the loaded product as one vertically scrolling column: the image pager on top, then a
 * card holding every text and action section. A null optional field only removes its own section,
 * so a sparse product gives a shorter page.
 */
@Composable
fun ProductDetailsContent(navController: NavHostController, productDetail: ProductItem) {

    // verticalScroll makes the whole column scroll as one, images included. rememberScrollState
    // keeps the scroll position across recompositions.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(windowBgColor)
            .verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {

        if (productDetail.imageList != null)
            // The null check is what guards the !!. The same pattern guards qty, shipping, product
            // and brand.
            ProductImages(productDetail.imageList!!)

        // The same 20dp top-rounded shape goes to both shadow and clip, so the sheet's shadow
        // follows the rounded top corners where it meets the image area.
        Card(
            Modifier
                .fillMaxWidth()
                .shadow(
                    elevation = 6.dp,
                    shape = RoundedCornerShape(topStart = 20.dp, topEnd = 20.dp)
                )
                .background(white)
                .clip(RoundedCornerShape(topStart = 20.dp, topEnd = 20.dp))
        ) {

            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {

                // Sections are drawn in this fixed order: title and brand, price, quantity pill,
                // shipping text, rating row, cart and wishlist buttons, then tabs.
                ProductTitleBrand(productDetail)

                ProductPricing(productDetail)

                if (productDetail.qty != null)
                    ProductQuantity(productDetail.qty!!)

                if (productDetail.shipping != null)
                    ProductShipping(productDetail.shipping!!)

                ProductReviews(productDetail, navController)

                ProductCartOrWishlist(productDetail, navController)

                ProductDetailsTabs(productDetail)
            }
        }
    }
}


/**
 * Shows the image URLs as a swipeable pager 300dp tall, with page dots laid over its bottom edge.
 */
@OptIn(ExperimentalPagerApi::class)
@Composable
fun ProductImages(productImages: ArrayList<String>) {

    // A single pager state is shared by the pager and the indicator, which is how the dots follow
    // the current page.
    val pagerState = rememberPagerState()

    // The Box stacks its children, and BottomCenter puts the dot column at the bottom centre, over
    // the images.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(300.dp)
            .background(
                windowBgColor
            ), contentAlignment = Alignment.BottomCenter
    ) {

        // An empty image list gives a pager with no pages, but the 300dp grey box is still drawn.
        HorizontalPager(count = productImages.size, state = pagerState) { page ->

            PromoImage(
                imageLink = productImages[page],
                imageHeight = 300.dp,
                shouldCrop = true
            )
        }

        Column(
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {

            // The dots appear only when there is more than one image to page through.
            if (productImages.size > 1) {

                // The active dot uses the app blue and the other dots a grey. The 8dp bottom
                // padding lifts the dots off the lower edge of the image.
                HorizontalPagerIndicator(
                    pagerState = pagerState,
                    modifier = Modifier.padding(bottom = 8.dp),
                    activeColor = primaryBlueColor,
                    inactiveColor = Color(
                        0xff6d7278
                    )
                )
            }
        }

    }
}


/**
 * Draws the product name as a large bold heading and the brand as small grey text below it. Each
 * one is drawn only when its field is not null.
 */
@Composable
fun ProductTitleBrand(productDetail: ProductItem) {

    if (productDetail.product != null) {

        // A top padding of 15dp separates the name from the card's top edge. The brand below uses
        // only 2dp, so the two read as one block.
        Text(
            text = productDetail.product!!,
            modifier = Modifier.padding(
                start = 20.dp,
                top = 15.dp,
                end = 20.dp
            ),
            color = Color(34, 34, 34),
            style = TextStyle(
                fontSize = 26.sp,
                fontFamily = sfPro,
                fontWeight = FontWeight(700),
                fontStyle = FontStyle.Normal,
                letterSpacing = 0.36.sp
            )
        )
    }

    if (productDetail.brand != null) {

        Text(
            text = productDetail.brand!!,
            modifier = Modifier.padding(
                start = 20.dp,
                top = 2.dp,
                end = 20.dp
            ),
            color = Color(0xFF6d7278),
            style = TextStyle(
                fontSize = 12.sp,
                fontFamily = sfPro,
                fontWeight = FontWeight(400),
                fontStyle = FontStyle.Normal
            )
        )
    }
}


/**
 * Shows the price row and then a small taxes note. When a lower discount exists, the discount is
 * shown large and the regular price appears small and struck through beside it. Otherwise only the
 * regular price is shown.
 */
@Composable
fun ProductPricing(productDetail: ProductItem) {

    // Both prices are nullable text rather than numbers. That is why they are checked with
    // isNullOrEmpty and are parsed only inside isHigherPrice.
    val regularPrice = productDetail.price
    val offerPrice = productDetail.discountPrice

    Row(
        Modifier
            .fillMaxWidth()
            .padding(
                start = 20.dp,
                top = 8.dp,
                end = 20.dp
            ),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {

        // Bottom alignment lines up the 22sp and 14sp price texts along their lower edges, while
        // the outer row centres its content vertically.
        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Bottom
        ) {
            // The struck-through regular price appears only when both prices are present and the
            // regular price is higher. A discount that is missing, empty or not lower shows the
            // regular price alone.
            if (!offerPrice.isNullOrEmpty() && !regularPrice.isNullOrEmpty() && isHigherPrice(regularPrice, offerPrice)) {

                // Each price has its ".00" text removed before display. For example, "499.00"
                // shows as "499", while "499.50" is left unchanged.
                Text(
                    text = offerPrice.replace(".00", ""),
                    color = Color(34, 34, 34),
                    style = TextStyle(
                        fontSize = 22.sp,
                        fontFamily = sfPro,
                        fontWeight = FontWeight(
                            500
                        ),
                        fontStyle = FontStyle.Normal
                    )
                )

                // The 3dp bottom padding raises the smaller struck-through price off the shared
                // bottom edge. The 11dp start padding separates it from the discount price.
                Text(
                    text = regularPrice.replace(".00", ""),
                    modifier = Modifier.padding(
                        start = 11.dp,
                        bottom = 3.dp
                    ),
                    color = Color(109, 114, 120),
                    style = TextStyle(
                        fontSize = 14.sp,
                        fontFamily = sfPro,
                        fontWeight = FontWeight(
                            500
                        ),
                        fontStyle = FontStyle.Normal
                    ),
                    textDecoration = TextDecoration.LineThrough
                )
            } else {

                // A null regular price gives an empty Text, so the row keeps its place with
                // nothing in it.
                Text(
                    text = regularPrice?.replace(".00", "") ?: "",
                    color = Color(34, 34, 34),
                    style = TextStyle(
                        fontSize = 22.sp,
                        fontFamily = sfPro,
                        fontWeight = FontWeight(
                            500
                        ),
                        fontStyle = FontStyle.Normal
                    )
                )
            }
        }

    }



    // The tax note is always shown, even when no price text is shown.
    Text(
        text = stringResource(R.string.allTaxes),
        modifier = Modifier.padding(start = 20.dp),
        color = Color(
            109,
            114,
            120
        ),
        style = TextStyle(
            fontSize = 8.sp,
            fontFamily = sfPro,
            fontWeight = FontWeight(
                400
            ),
            fontStyle = FontStyle.Normal
        )
    )
}

// Compares prices as numbers when both parse, otherwise as text.
private fun isHigherPrice(price: String, otherPrice: String): Boolean {
    val value = price.toDoubleOrNull()
    val otherValue = otherPrice.toDoubleOrNull()
    // Example: "120.00" against "99.00" parses to 120.0 > 99.0, which is true. If either side
    // doesn't parse, String.compareTo decides character by character.
    return if (value != null && otherValue != null) value > otherValue else price > otherPrice
}

/**
 * Draws the quantity text as an outlined pill. The first padding comes before border, so it acts
 * as an outer margin. The second comes after border, so it is space inside the outline: 21dp on
 * the sides and 4dp above and below.
 */
@Composable
fun ProductQuantity(quantity: String) {

    // The transparent background adds no colour. The visible outline comes from border, which uses
    // the same 20dp rounded shape.
    Text(
        text = quantity,
        modifier = Modifier
            .padding(
                start = 20.dp,
                top = 14.dp,
                end = 20.dp
            )
            .background(
                Color.Transparent,
                RoundedCornerShape(20.dp)
            )
            .border(
                width = 1.dp,
                color = Color(
                    137,
                    141,
                    218,
                    255
                ),
                shape = RoundedCornerShape(20.dp)
            )
            .padding(
                start = 21.dp,
                top = 4.dp,
                end = 21.dp,
                bottom = 4.dp
            ),
        color = Color(
            137,
            141,
            218
        ),
        style = TextStyle(
            fontSize = 10.sp,
            fontFamily = sfPro,
            fontWeight = FontWeight(
                400
            ),
            fontStyle = FontStyle.Normal
        )
    )
}


/**
 * Shows the shipping text in small grey type with no decoration. The caller skips this section
 * when the field is null.
 */
@Composable
fun ProductShipping(shipping: String) {

    Text(
        text = shipping,
        modifier = Modifier.padding(
            start = 20.dp,
            top = 12.dp,
            end = 20.dp
        ),
        color = Color(109, 114, 120),
        style = TextStyle(
            fontSize = 12.sp,
            fontFamily = sfPro,
            fontWeight = FontWeight(
                400
            ),
            fontStyle = FontStyle.Normal
        )
    )
}


/**
 * Builds the rating row: stars, the review count in brackets, and a View Reviews link when the
 * count is positive. The count and the link go to different routes, each built by appending the
 * product id.
 */
@Composable
fun ProductReviews(productDetail: ProductItem, navController: NavHostController) {

    // noOfReviewers is text here. It is concatenated as it is into the bracket label and parsed
    // with parseInt further down.
    val reviewCount = productDetail.noOfReviewers
    Row(
        Modifier
            .fillMaxWidth()
            .padding(
                start = 18.dp,
                top = 8.dp,
                end = 18.dp
            ),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {

        // A missing rating draws as 0.0.
        RatingBar(productDetail.productRatings ?: 0.0)

        // The bracket text falls back to "0", so null shows "(0)" and "12" shows "(12)". Tapping
        // it opens the StarReviews route with the id appended, for example route + "/42" for
        // product 42, even when the count is zero.
        Text(
            text = "(" + (reviewCount ?: "0") + ")",
            modifier = Modifier.padding(start = 11.dp).clickable { navController.navigate(HomeNavigation.StarReviews.route + "/" + productDetail.id) },
            color = Color(
                74,
                74,
                74,
                150
            ),
            style = TextStyle(
                fontSize = 13.sp,
                fontFamily = sfPro,
                fontWeight = FontWeight(
                    400
                ),
                fontStyle = FontStyle.Normal
            )
        )


        if (reviewCount != null) {

            // reviewCount must be integer text, because parseInt throws NumberFormatException
            // otherwise. The divider and "View Reviews" appear only for a count above zero.
            if ((Integer.parseInt(reviewCount)) > 0) {

                // Draws a thin vertical divider. Padding comes before width, so the node is 14 + 1
                // + 14 = 29dp wide. The background comes last and fills only the 1dp by 19dp core.
                Spacer(
                    modifier = Modifier
                        .padding(start = 14.dp, end = 14.dp)
                        .width(1.dp)
                        .height(19.dp)
                        .background(
                            Color(
                                109,
                                114,
                                120,
                                77
                            )
                        )
                )


                // clickable comes before padding here, so the 6dp top and bottom padding and the
                // 12dp end padding are part of the tap area.
                Text(
                    text = "View Reviews",
                    modifier = Modifier.clickable {
                        // This link opens ReviewList, a different route from the StarReviews route
                        // behind the bracket count. Both routes are keyed by the same product id.
                        navController.navigate(HomeNavigation.ReviewList.route + "/" + productDetail.id)
                    }.padding(
                        top = 6.dp,
                        end = 12.dp,
                        bottom = 6.dp
                    ),
                    color = primaryBlueColor,
                    style = TextStyle(
                        fontSize = 12.sp,
                        fontFamily = sfPro,
                        fontWeight = FontWeight(
                            500
                        ),
                        fontStyle = FontStyle.Normal
                    ),
                    textDecoration = TextDecoration.Underline
                )

            }
        }


    }
}


/**
 * Draws the cart button and the wishlist heart side by side. Local MutableStates decide what is
 * shown. The ProductItem flags seed and overwrite those states, and each tap updates both before
 * calling ProductsViewModel.
 */
@Composable
fun ProductCartOrWishlist(
    productDetail: ProductItem,
    navController: NavHostController
) {

    // Both flags are nullable and can be assigned on ProductItem. The click handlers below write
    // to them.
    val isProductAdded = productDetail.isInCart
    val isWishListed = productDetail.isWishListed

    // viewModel() gives the instance scoped to the current ViewModelStoreOwner, so cart and
    // wishlist calls reach the same ProductsViewModel that other screens under that owner get.
    val tabViewModel: ProductsViewModel = viewModel()
    // remember keeps these values across recompositions, so a tap's change stays in place until
    // the product flags are copied in again. When shouldAddWishList is true, the filled heart and
    // its remove action are drawn.
    val shouldAddWishList: MutableState<Boolean> = remember {
        mutableStateOf(
            false
        )
    }

    val isAlreadyAdded: MutableState<Boolean> = remember {
        mutableStateOf(
            false
        )
    }


    // The product flags override local state on each recomposition. A null flag leaves the
    // remembered value, which starts false, as it is.
    if (isProductAdded != null)
        isAlreadyAdded.value = isProductAdded

    if (isWishListed != null)
        shouldAddWishList.value = isWishListed

    // The title is derived from the local flag, so it changes to "Go to Cart" in the recomposition
    // that follows the tap.
    val cartButtonTitle = if (!isAlreadyAdded.value) "Add to Bag" else "Go to Cart"
    Row(
        Modifier
            .fillMaxWidth()
            .padding(
                start = 15.dp,
                top = 14.dp,
                end = 15.dp
            ),
        horizontalArrangement = Arrangement.spacedBy(25.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {

        // weight(1f) gives the cart button all the width left over after the fixed 46dp heart and
        // the 25dp spacing, so the button grows with the screen.
        Row(
            Modifier
                .weight(1f)
                .background(primaryBlueColor, RoundedCornerShape(30.dp))
                .clickable {
                    if (!isAlreadyAdded.value) {
                        // Each add sends a CartItem with quantity 1 for this product id. Nothing
                        // here reads the outcome of that call.
                        tabViewModel.addToCart(
                            CartItem(
                                productId = productDetail.id,
                                quantity = 1
                            )
                        )
                        // The button switches to "Go to Cart" before addToCart has any result.
                        isAlreadyAdded.value = true
                        // The flag is written back to productDetail because the lines that copy
                        // isInCart into isAlreadyAdded run on every recomposition. Without this
                        // write, the old false would reset the button to "Add to Bag".
                        productDetail.isInCart = true
                    } else {
                        // A second tap opens the cart instead of adding again.
                        navController.navigate(AppNavigationPostLogin.Cart.route)
                    }

                }
                .padding(
                    start = 14.dp,
                    end = 14.dp
                ),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Image(
                painter = painterResource(id = R.drawable.ic_add_to_cart),
                contentDescription = "",
                modifier = Modifier.padding(end = 8.dp)
            )

            Text(
                text = cartButtonTitle,
                modifier = Modifier.padding(
                    top = 14.dp,
                    bottom = 14.dp
                ),
                color = Color.White,
                style = TextStyle(
                    fontSize = 15.sp,
                    fontFamily = sfPro,
                    fontWeight = FontWeight(
                        500
                    ),
                    fontStyle = FontStyle.Normal
                )
            )
        }
        // When the local flag is false, the outline heart is drawn on a translucent tinted circle
        // and a tap adds the product. When it is true, the filled heart is drawn on a blue circle
        // and a tap removes it.
        if (!shouldAddWishList.value) {

            // clip comes before clickable, so the touch area and ripple stay inside the circle.
            Box(
                modifier = Modifier
                    .size(46.dp)
                    .clip(CircleShape)
                    .clickable {
                        // Kept in step with shouldAddWishList for the same reason as isInCart: the
                        // copy from the product flag would otherwise undo the tap.
                        productDetail.isWishListed = true
                        shouldAddWishList.value = true
                        // The add call receives the whole ProductItem, while the remove call below
                        // receives only its id.
                        tabViewModel.addToWishlist(productDetail)
                    }
                    .background(
                        Color(
                            137,
                            141,
                            218,
                            102
                        ), shape = CircleShape
                    ), contentAlignment = Alignment.Center
            ) {
                Image(
                    painter = painterResource(id = R.drawable.ic_add_to_wishlist_false),
                    contentDescription = "Add Favorite",
                )
            }
        } else {
            // The remove branch follows the same order as the add branch: the product flag, then
            // the local flag, then the view model call.
            Box(
                modifier = Modifier
                    .size(46.dp)
                    .clickable {
                        // This write mirrors the add branch, so the copy from the product flag
                        // keeps the heart empty on the next recomposition.
                        productDetail.isWishListed = false
                        shouldAddWishList.value = false
                        tabViewModel.removeFromWishlist(productDetail.id)
                    }
                    .clip(CircleShape)
                    .background(
                        primaryBlueColor, shape = CircleShape
                    ), contentAlignment = Alignment.Center
            ) {
                Image(
                    painter = painterResource(id = R.drawable.ic_add_to_wishlist_true),
                    contentDescription = "Add Favorite",
                )
            }
        }
    }
}


// Product detail tabs
@OptIn(ExperimentalPagerApi::class)
@Composable
fun ProductDetailsTabs(productItem: ProductItem) {

    // Tabs exist only for non-empty fields and always in this order. When all three fields are
    // empty, the row and the pager have zero pages.
    val tabs = ArrayList<ProductDetailTab>()
    // Example: a product with a description and howToUse but empty ingredients gets two tabs,
    // ProductDetails at index 0 and HowToUse at index 1.
    if (!productItem.description.isNullOrEmpty()) {
        tabs.add(ProductDetailTab.ProductDetails)
    }
    if (!productItem.ingredients.isNullOrEmpty()) {
        tabs.add(ProductDetailTab.Ingredients)
    }
    if (!productItem.howToUse.isNullOrEmpty()) {
        tabs.add(ProductDetailTab.HowToUse)
    }

    // The pager state is the one source of the selected index. A swipe changes currentPage, which
    // moves the tab highlight, and a tab tap scrolls the pager.
    val pagerState = rememberPagerState()
    val coroutineScope = rememberCoroutineScope()

    Column(
        modifier = Modifier.padding(top = 20.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {

        // ScrollableTabRow keeps each tab at its natural width and scrolls sideways when the tabs
        // overflow. edgePadding 0 starts the first tab at the left edge, and the empty divider
        // removes the default line under the row.
        ScrollableTabRow(
            selectedTabIndex = pagerState.currentPage,
            modifier = Modifier.fillMaxWidth(),
            backgroundColor = Color.White,
            contentColor = primaryBlueColor,
            edgePadding = 0.dp,
            indicator = { tabPositions ->
                if (tabPositions.isNotEmpty()) {
                    // tabIndicatorOffset sizes and places the line under the tab at currentPage.
                    // The 14dp padding on each side makes the line shorter than the tab. The
                    // isNotEmpty check keeps tabPositions from being indexed when there are no
                    // tabs.
                    Box(
                        modifier = Modifier
                            .tabIndicatorOffset(tabPositions[pagerState.currentPage])
                            .height(TabRowDefaults.IndicatorHeight)
                            .padding(start = 14.dp, end = 14.dp)
                            .background(primaryBlueColor)
                    )
                }
            },
            divider = {},
        ) {
            // The tab index and the pager page are the same number, because both read the same
            // tabs list.
            tabs.forEachIndexed { index, tab ->

                Tab(
                    selected = pagerState.currentPage == index,
                    onClick = {
                        coroutineScope.launch {
                            // animateScrollToPage suspends, so it runs in the composition's
                            // coroutine scope rather than in the click handler itself.
                            pagerState.animateScrollToPage(index)
                        }
                    },
                    text = {
                        Text(text = tab.title)
                    },
                    selectedContentColor = primaryBlueColor,
                    unselectedContentColor = Color(109, 114, 120)

                )
            }
        }


        // count equals tabs.size, so tabs[page] never goes out of range.
        HorizontalPager(count = tabs.size, state = pagerState) { page ->

            tabs[page].screen(productItem)
        }
    }
}


/**
 * Draws one block of tab text as justified grey body copy. It shares its name with the product
 * layout above and is told apart by its String? parameter. A null value draws nothing, and any
 * other text is first trimmed of leading and trailing whitespace.
 */
@Composable
fun ProductDetailsContent(textContent: String?) {

    if (textContent != null) {

        Text(
            text = textContent.trim(),
            modifier = Modifier
                .padding(
                    start = 16.dp,
                    top = 10.dp,
                    end = 16.dp,
                    bottom = 16.dp
                )
                .fillMaxWidth(),
            color = Color(
                109,
                114,
                120
            ),
            textAlign = TextAlign.Justify,
            style = TextStyle(
                fontSize = 13.sp,
                fontFamily = sfPro,
                fontWeight = FontWeight(
                    400
                ),
                fontStyle = FontStyle.Normal,
                lineHeight = 18.sp
            )
        )
    }
}
