/*
 * Renders the wishlist as a scrollable column of product rows, each with a price line, a delete
 * confirmation dialog and an add-to-cart link. WishlistScreen collects the progress, fetched,
 * product-list and message flows from WishlistViewModel, starts a fetch when nothing has loaded,
 * and shows a spinner while a request runs. Each product goes to WishlistBody, which uses
 * ProductsViewModel to remove items from the wishlist and to add them to the cart. It then tells
 * WishlistViewModel to update its list. ProductCostDetail formats the price and relies on
 * isHigherPrice to decide whether a discount is shown.
 */
package com.draletix.zeel.screens.postlogin.wishlist

import android.widget.Toast
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavHostController
import com.draletix.zeel.R
import com.draletix.zeel.navigation.HomeNavigation
import com.draletix.zeel.network.model.CartItem
import com.draletix.zeel.network.model.ProductItem
import com.draletix.zeel.screens.DialogContent
import com.draletix.zeel.ui.theme.normal12MT
import com.draletix.zeel.ui.theme.normal14BT
import com.draletix.zeel.utils.ProductImageCurve
import com.draletix.zeel.views.components.CenterInProgress
import com.draletix.zeel.views.components.InnerScreen
import com.draletix.zeel.views.components.primaryBlueColor
import com.draletix.zeel.views.shop.ProductsViewModel

@Composable
fun WishlistScreen(navController: NavHostController) {
    val wishlistViewModel: WishlistViewModel = viewModel()
    // A separate ProductsViewModel is passed to every row, so wishlist removal and cart additions
    // go through the shop's view model rather than the wishlist one.
    val tabShopViewModel: ProductsViewModel = viewModel()
    val isInProgress by wishlistViewModel.isInProgress.collectAsState()
    val isDataFetched by wishlistViewModel.isDataFetched.collectAsState()
    val productsList by wishlistViewModel.productsList.collectAsState()
    val message by wishlistViewModel.message.collectAsState()

    val context = LocalContext.current

    // Show any pending message once, then clear it
    if (!message.isNullOrEmpty()) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
        // Clearing right after the toast matters because this block runs on every recomposition,
        // and a message left in place would raise a new toast each time.
        wishlistViewModel.clearMessage()
    }

    InnerScreen(
        title = "Wishlist",
        navController = navController,
        showBackButton = true) {

        if (isInProgress) {
            Column(
                modifier = Modifier.fillMaxSize(),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                CenterInProgress()
            }
        } else {
            // The fetch is started from composition, but only while there is no list and no fetch
            // has completed. Once isDataFetched is true, a list that stays null is not requested
            // again on later recompositions.
            if (productsList == null && !isDataFetched) {
                wishlistViewModel.getWishlistItems()
            } else {
                productsList?.let { products ->
                    LazyColumn {
                        // Rows are addressed by index into the current list, so a shorter list
                        // after a delete simply yields fewer rows.
                        items(products.size) {
                            WishlistBody(products.get(it), tabShopViewModel, navController, wishlistViewModel)
                        }
                    }
                }
            }
        }
    }
}

@Composable
fun WishlistBody(
    product: ProductItem,
    tabShopViewModel: ProductsViewModel,
    navController: NavHostController,
    viewModel: WishlistViewModel
) {

    // This per-row flag picks which cart link is drawn. Whenever product.isInCart is non-null, it
    // is overwritten from that value during composition.
    var addedToCart by remember {
        mutableStateOf(false)
    }

    var showDailog by remember {
        mutableStateOf(false)
    }
    if (showDailog) {
        DialogContent(titleText = "Delete", messageText = "Are you sure you want to delete from wishlist?",
            positiveBtnText = "Delete",
            negativeBtnText = "Cancel",
            onDismiss = {
                showDailog = false
            },
            onClick = {
                tabShopViewModel.removeFromWishlist(product.id)
                viewModel.updateWishList(product)
                showDailog = false
            })
    }

    Row(
        modifier = Modifier
            .clickable {
                // The product id is appended as a path segment, so an id of 42 navigates to the
                // detail route followed by "/42".
                navController.navigate(HomeNavigation.ProductDetailPage.route + "/" + product.id)
            }
            .padding(
                start = 20.dp,
                top = 30.dp,
                end = 20.dp,
                bottom = 10.dp,
            )
            .fillMaxWidth(),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        (product.imageList?.firstOrNull())?.let {
            // Only the first image is shown. When imageList is null or empty, no image is drawn
            // and the text column starts at the row edge.
            ProductImageCurve(
                imageLink = it
            )
        }
        Column(
            modifier = Modifier
                .padding(start = 28.dp),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.Start
        ) {
            Row(
                modifier = Modifier
                    .fillMaxWidth(),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                product.product?.let {
                    Text(
                        it, modifier = Modifier.weight(1f), color = Color(0xFF222222),                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,style = normal14BT
                    )
                }
                Icon(painter = painterResource(id = R.drawable.ic_icon__trash_icon),
                    contentDescription = "",
                    modifier = Modifier
                        .clickable {
                            // Tapping the icon only opens the confirmation dialog. Nothing is
                            // removed until the dialog's positive button is pressed.
                            showDailog = true
                        }
                        .padding(start = 10.dp, top = 2.dp, end = 10.dp, bottom = 10.dp),
                    tint = Color(0xFF4A4A4A)
                )
            }
            ProductCostDetail(product)
            Row(
                modifier = Modifier.padding(top = 12.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                Image(painter = painterResource(id = R.drawable.ic_icon_cart_),
                    contentDescription = ""
                )
                // Because this assignment runs on every composition, a local flag alone would be
                // reset by a stale isInCart. That is why the click handler below also writes
                // isInCart on the product.
                product.isInCart?.let { addedToCart = it }
                if (!addedToCart) {
                    Text(
                        "Add to the cart",
                        modifier = Modifier
                            .padding(start = 2.dp)
                            .clickable {
                                // Setting the state triggers a recomposition that swaps the link.
                                // The product field keeps that choice, and the cart request always
                                // sends a quantity of 1.
                                addedToCart = true
                                product.isInCart = true
                                tabShopViewModel.addToCart(CartItem(productId = product.id, quantity = 1))
                            }
                            .padding(start = 2.dp),
                        color = primaryBlueColor,
                        textDecoration = TextDecoration.Underline,
                        style = normal12MT
                    )
                }else{
                    Text(
                        "move to cart",
                        modifier = Modifier
                            .padding(start = 2.dp)
                            .clickable {

                            }
                            .padding(start = 2.dp),
                        color = primaryBlueColor,
                        textDecoration = TextDecoration.Underline,
                        style = normal12MT
                    )
                }
            }
        }
    }
}

@Composable
fun ProductCostDetail(product: ProductItem) {

    val price = product.price
    val discountPrice = product.discountPrice

    Row(verticalAlignment = Alignment.Bottom) {
        // The discounted layout needs both strings to be non-empty and the price to be higher. For
        // price "100.00" and discount "80.00", it shows "80" in bold, followed by a struck-through
        // "100".
        if (!(discountPrice.isNullOrEmpty()) && !price.isNullOrEmpty() && isHigherPrice(price, discountPrice)) {
            // replace removes every ".00" in the string, so "1500.00" becomes "1500", while a
            // value such as "99.50" is left unchanged.
            val discountedPriceStr = discountPrice.replace(".00", "")
            val priceStr = price.replace(".00", "")
            Text(text = discountedPriceStr, color = Color(0xFF222222), style = normal14BT)
            Text(
                text = priceStr,
                color = Color(0xFF6D7278),
                textDecoration = TextDecoration.LineThrough,
                style = normal12MT,
                modifier = Modifier.padding(start = 10.dp)
            )
        } else {
            // A null price renders as empty text instead of hiding the Text element.
            val priceStr = price?.replace(".00", "") ?: ""
            Text(
                text = priceStr, color = Color(34, 34, 34),
                style = normal12MT
            )
        }
    }
}

// Compares prices numerically when both parse, otherwise as text
private fun isHigherPrice(price: String, discountPrice: String): Boolean {
    val priceValue = price.toDoubleOrNull()
    val discountValue = discountPrice.toDoubleOrNull()
    // Text comparison is lexicographic, character by character. For example, "1,200" and "999"
    // both fail to parse, and since '1' sorts before '9' the result is false, so no discount is
    // shown.
    return if (priceValue != null && discountValue != null) priceValue > discountValue else price > discountPrice
}
