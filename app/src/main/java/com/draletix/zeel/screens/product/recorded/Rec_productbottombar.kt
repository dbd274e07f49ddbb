/*
 * Draws a tappable summary bar for one product, with an optional round thumbnail, a text column of
 * name, brand, rating and price, and a wishlist heart. ProductBottomBar lays out the row and
 * passes the same ProductItem to ProductBottomBarBody for the text and to ProductBottomBarIcons
 * for the heart. The heart's filled or outlined look is kept in local state, seeded from the
 * item's isWishListed flag and flipped right after calling the view model's add or remove method,
 * without checking any result from that call. Tapping the bar outside the heart image calls the
 * caller's screenMoveTo.
 */
package com.draletix.zeel.screens.product.recorded

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.draletix.zeel.R
import com.draletix.zeel.network.model.ProductItem
import com.draletix.zeel.ui.theme.normal10RT
import com.draletix.zeel.ui.theme.normal12MT
import com.draletix.zeel.ui.theme.normal14RT
import com.draletix.zeel.ui.theme.white
import com.draletix.zeel.utils.ProductImageCurve
import com.draletix.zeel.views.components.RatingBar
import com.draletix.zeel.views.shop.ProductsViewModel

@Composable
fun ProductBottomBar(item: ProductItem?, productsViewModel: ProductsViewModel,
                     screenMoveTo: () -> Unit): Unit {

    // A null item emits only a zero-width spacer, so the bar takes no space and nothing in it can
    // be tapped.
    if (item == null) Spacer(modifier = Modifier.width(0.dp)) else {

        // The whole row is clickable, but the heart image has its own clickable that consumes taps
        // on it, so only taps elsewhere, including the rest of the 36dp circle, reach
        // screenMoveTo.
        Row(Modifier
            .fillMaxWidth()
            .background(Color(0x77ABABAB))
            .clickable {
                screenMoveTo()
            }
            .padding(start = 16.dp, end = 16.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // weight(1f) gives this group whatever width the unweighted icon row leaves over,
            // which keeps the heart pinned at the right edge.
            Row(verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start,
                modifier = Modifier
                    .weight(1f)
            ) {

                // Only the first image is shown; a null or empty list skips the thumbnail, and the
                // text column then starts right after the 16dp row padding.
                item.imageList?.firstOrNull()?.let {
                    ProductImageCurve(imageLink = it,
                        shape = CircleShape,
                        modifier = Modifier
                            .padding(top = 11.dp, bottom = 11.dp)
                            .clip(RectangleShape)
                            .size(75.dp))

                }

                ProductBottomBarBody(item)
            }

            ProductBottomBarIcons(item, productsViewModel)
        }
    }
}

@Composable
fun ProductBottomBarIcons(productDetails: ProductItem, productsViewModel: ProductsViewModel) {
    //Icons
    Row(
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // remember has no key, so isWishListed is read only when this composable first enters
        // composition; later changes to that flag on the item do not reset the heart.
        val wishListState = remember { mutableStateOf(productDetails.isWishListed) }
        // Only a true value shows the filled heart; false or null falls through to the outlined
        // one.
        if (wishListState.value == true) {
            Row(
                modifier = Modifier
                    .size(36.dp)
                    .clip(CircleShape)
                    .background(Color(188, 191, 222, 102), CircleShape),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Image(
                    painter = painterResource(R.drawable.ic_heart_enabled_small),
                    contentDescription = null,
                    modifier = Modifier
                        .size(20.dp)
                        .clickable {
                            // Removing goes by id while adding passes the whole item; the local
                            // flag is then set so the icon swaps at once.
                            productsViewModel.removeFromWishlist(productDetails.id)
                            wishListState.value = false
                        }
                )
            }
        } else {
            Row(
                modifier = Modifier
                    .size(36.dp)
                    .clip(CircleShape)
                    .background(Color(188, 191, 222, 102), CircleShape),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Image(
                    painter = painterResource(R.drawable.ic_heart_disabled_small),
                    contentDescription = "Wishlist",
                    modifier = Modifier
                        .size(20.dp)
                        .clickable {
                            productsViewModel.addToWishlist(productDetails)
                            // Setting the state recomposes this row, which switches to the
                            // filled-heart branch above.
                            wishListState.value = true
                        }
                )
            }
        }
    }

}




@Composable
fun ProductBottomBarBody(product: ProductItem) {
    // The 10dp start padding spaces the text from the thumbnail, or from the row edge when there
    // is none.
    Column(modifier = Modifier.padding(start = 10.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start) {

        // A null name or brand shows as empty text, and maxLines = 1 keeps each to a single line.
        Text(
            text = product.product ?: "",
            color = white,
            maxLines = 1,
            style = normal12MT
        )
        Text(
            text = product.brand ?: "",
            color = white,
            maxLines = 1,
            style = normal10RT
        )
        Row(horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically) {
            // A null rating is drawn as 0.0.
            RatingBar(product.productRatings ?: 0.0)
            // With 12 reviewers this shows "(12)"; a null count shows "(0)".
            Text(
                text = "(" + (product.noOfReviewers ?: 0) + ")",
                modifier = Modifier
                    .padding(start = 7.dp, top = 2.dp, end = 0.dp, bottom = 2.dp),
                color = white,
                style = normal10RT
            )

        }

        Row(horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically) {
            // The discountPrice is shown first, and price is used only when discountPrice is null.
            Text(
                text = product.discountPrice ?: (product.price ?: ""),
                color = white,
                style = normal14RT,
            )
            // With price "20" and discountPrice "15" this shows "15" then a struck "20". A null
            // discountPrice, or one equal to the price, adds nothing.
            if (product.discountPrice != null && product.price != product.discountPrice) {
                // The 8dp gap separates the current price from the struck-through original.
                Spacer(
                    modifier = Modifier.width(8.dp)
                )
                // The explicit fontSize, weight, spacing and line height take precedence over the
                // same fields in style, so the style here contributes mainly the line-through.
                Text(
                    text = product.price ?: "",
                    color = white,
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Normal,
                    letterSpacing = (-0.08).sp,
                    lineHeight = 18.sp,
                    style = TextStyle(
                        color = white,
                        textDecoration = TextDecoration.LineThrough
                    )
                )
            }

        }
    }
}
