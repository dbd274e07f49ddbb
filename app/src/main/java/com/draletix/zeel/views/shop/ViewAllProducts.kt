/*
 * Renders a shop screen with a search field above a two-column grid of product cards, all driven
 * by the state of one ProductsViewModel. ViewAllProducts collects that state and shows a spinner
 * while loading. It starts the first fetch when no call has been made yet, shows search results on
 * the keyboard's search action, and sends a tapped card to the details route with its id. Each
 * ProductCard stacks ProductImagesSection (picture, wishlist heart, optional "New" badge) over
 * ProductDetailsSection (name, brand, description, prices, reviews). A heart tap writes the new
 * flag into the ProductItem and into local state, then tells the view model.
 */
package com.draletix.zeel.views.shop

import android.widget.Toast
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.Card
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.OutlinedTextField
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardCapitalization
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavHostController
import com.draletix.zeel.R
import com.draletix.zeel.network.model.ProductItem
import com.draletix.zeel.ui.theme.normal11RT
import com.draletix.zeel.ui.theme.sfPro
import com.draletix.zeel.utils.Constants
import com.draletix.zeel.utils.PromoImage
import com.draletix.zeel.views.components.InnerScreen
import com.draletix.zeel.views.components.RatingBarSmall
import com.draletix.zeel.views.components.primaryBlueColor

@Composable
fun ViewAllProducts(
    navController: NavHostController,
) {
    // The same view model instance is handed down to every card, so wishlist changes from the grid
    // reach the one that also holds the list and the search text.
    val viewModel = viewModel<ProductsViewModel>()
    // enteredText is LiveData and needs an initial "" for the first frame; the other values use
    // collectAsState with no initial value, so they are StateFlows and start from their current
    // value.
    val enteredText by viewModel.enteredText.observeAsState("")
    val isApiCalled by viewModel.isApiCalled.collectAsState()
    val isInProgress by viewModel.isInProgress.collectAsState()
    val productsList by viewModel.productsList.collectAsState()
    val errorMessage by viewModel.errorMessage.collectAsState()
    val context = LocalContext.current

    // The toast is raised straight from composition, so it would show again on each recomposition
    // while errorMessage stays non-empty; clearMessage is called right after showing it.
    if (!errorMessage.isNullOrEmpty()) {
        Toast.makeText(
            context,
            errorMessage,
            Toast.LENGTH_SHORT,
        ).show()
        viewModel.clearMessage()
    }

    InnerScreen(
        showBackButton = true,
        title = "Shop",
        navController = navController,
    ) {
        // While a request is in progress, only a centred 36dp spinner fills the screen, and the
        // search field and grid are not composed.
        if (isInProgress) {
            Column(
                modifier = Modifier
                    .fillMaxSize(), verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                CircularProgressIndicator(
                    modifier = Modifier.size(36.dp),
                    color = Color.Black
                )
            }
        } else {
            // The fetch is started from composition whenever no call has been made yet; nothing
            // else is drawn in that pass, and the search field and grid appear only once
            // isApiCalled turns true.
            if (!isApiCalled) viewModel.getProductsList()
            else {
                // Typing only stores the text in the view model; the list is filtered when the
                // keyboard's search action fires, not on each keystroke.
                OutlinedTextField(
                    value = enteredText,
                    onValueChange = {
                        viewModel.setEnteredText(it)
                    },
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 20.dp, vertical = 12.dp),
                    label = {
                        Text(text = "Search", style = normal11RT)
                    },
                    trailingIcon = {
                        Image(
                            painter = painterResource(id = R.drawable.ic_clear),
                            contentDescription = "Clear",
                            modifier = Modifier.clickable {
                                // The clear icon restores the full list before emptying the text,
                                // so the grid and the field are reset together.
                                viewModel.plotAll()
                                viewModel.setEnteredText("")
                            }
                        )
                    },
                    keyboardOptions = KeyboardOptions(
                        capitalization = KeyboardCapitalization.Words,
                        keyboardType = KeyboardType.Text,
                        imeAction = ImeAction.Search
                    ),
                    keyboardActions = KeyboardActions(
                        onSearch = {
                            if (enteredText.isNotEmpty()) {
                                // The search action reads enteredText as it was at the last
                                // composition; an empty query shows the whole list instead of
                                // matching against "".
                                viewModel.plotMatching()
                            } else {
                                viewModel.plotAll()
                            }
                        }
                    ),
                    maxLines = 1
                )
                // The item count comes from productsList's size and falls back to 0 while the list
                // is null, giving an empty grid.
                LazyVerticalGrid(columns = GridCells.Fixed(2),
                    modifier = Modifier
                        .background(Color(0xFFF2F2F2))
                        .fillMaxHeight(),
                    contentPadding = PaddingValues(10.dp),
                    verticalArrangement = Arrangement.spacedBy(10.dp),
                    horizontalArrangement = Arrangement.spacedBy(12.dp),
                    content = {
                        items(
                            productsList?.size ?: 0,
                        ) {
                            // The list is read again for each slot, so getOrNull and the null
                            // check leave the slot empty instead of throwing if the list is null
                            // or shorter than the count taken above.
                            productsList?.getOrNull(it)?.let { product ->
                                ProductCard(
                                    product = product,
                                    isNew = false,
                                    viewModel = viewModel
                                ) {
                                    // The product id is appended as a path segment, e.g. id 42
                                    // gives PRODUCT_DETAILS_ROUTE followed by "/42".
                                    navController.navigate("${Constants.PRODUCT_DETAILS_ROUTE}/${product.id}")
                                }
                            }
                        }
                    })
            }
        }

    }
}

/**
 * Draws one product as a rounded card whose whole content is a single click target that passes the
 * product to onClick; isNew, viewModel and maxHeight (160dp unless given) go to the image section,
 * and the text goes to the details section.
 */
@Composable
fun ProductCard(
    modifier: Modifier = Modifier,
    product: ProductItem,
    isNew: Boolean,
    viewModel: ProductsViewModel,
    maxHeight: Dp = 160.dp,
    onClick: (ProductItem) -> Unit
) {
    // The same 15dp rounded shape is used for the white background, the 2dp shadow and the clip,
    // so all three line up at the corners.
    Card(
        modifier = modifier
            .background(Color.White, RoundedCornerShape(15.dp))
            .shadow(2.dp, RoundedCornerShape(15.dp))
            .clip(RoundedCornerShape(15.dp))
    ) {
        Column(
            modifier = Modifier.clickable { onClick(product) }
        ) {
            ProductImagesSection(product, isNew, viewModel, maxHeight)
            Column(
                modifier = Modifier.padding(start = 10.dp, top = 4.dp, end = 10.dp, bottom = 8.dp)
            ) {
                ProductDetailsSection(product)
            }
        }
    }
}

/**
 * Draws a box maxHeight tall, fixed to maxWidth when one is given and otherwise filling the width,
 * then layers the picture, the wishlist heart at the top end and, when isNew is set, a badge at
 * the bottom start.
 */
@Composable
fun ProductImagesSection(
    product: ProductItem,
    isNew: Boolean,
    viewModel: ProductsViewModel,
    maxHeight: Dp,
    maxWidth: Dp? = null
) {
    // Kept per product, so a slot that shows another product does not keep this one's heart.
    val isWishListed = remember(product.id) { mutableStateOf(false) }
    Box(
        modifier = if (maxWidth != null) Modifier
            .height(maxHeight)
            .width(maxWidth)
        else Modifier
            .height(maxHeight)
            .fillMaxWidth()
    ) {
        // Picks the first entry that is neither null nor empty: for [null, "", "a.jpg", "b.jpg"]
        // the loop skips index 0 and 1, takes "a.jpg" at index 2 and stops because imageUrl is no
        // longer null.
        val productImages = product.imageList
        var imageUrl: String? = null
        if (!productImages.isNullOrEmpty()) {
            // Use the first non-empty image of the product
            var index = 0
            while (imageUrl == null && index < productImages.size) {
                val image = productImages[index]
                if (!image.isNullOrEmpty()) {
                    imageUrl = image
                }
                index++
            }
        }
        // A null or empty list, or one whose entries are all null or empty, falls back to the
        // bundled default product picture, cropped to fill.
        if (!imageUrl.isNullOrEmpty()) {
            PromoImage(imageUrl, 240.dp, true, false)
        } else {
            Image(
                painter = painterResource(id = R.drawable.product_default),
                contentDescription = "No Image",
                modifier = Modifier
                    .fillMaxWidth()
                    .height(240.dp),
                contentScale = ContentScale.Crop
            )
        }
        Box(
            modifier = Modifier
                .fillMaxSize()
                .padding(12.dp),
            contentAlignment = Alignment.TopEnd
        ) {
            // A non-null flag on the product overwrites the local state on every recomposition of
            // this block, so the local value only decides the icon on its own when the product
            // carries null.
            product.isWishListed?.let {
                isWishListed.value = it
            }
            // The outline heart adds the product to the wishlist, and the filled heart removes it
            // by id; both sit in the same 24dp translucent circle.
            if (!isWishListed.value) {
                Row(
                    modifier = Modifier
                        .size(24.dp)
                        .clip(CircleShape)
                        .background(Color(188, 191, 222, 102), CircleShape),
                    horizontalArrangement = Arrangement.Center,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Image(
                        painter = painterResource(id = R.drawable.ic_heart_disabled_small),
                        contentDescription = null,
                        modifier = Modifier.clickable {
                            // The product field is set before the local flag, so the sync above
                            // does not flip the heart back on the next recomposition.
                            product.isWishListed = true
                            isWishListed.value = true
                            viewModel.addToWishlist(product)
                        }
                    )
                }
            } else {
                Row(
                    modifier = Modifier
                        .size(24.dp)
                        .clip(CircleShape)
                        .background(Color(188, 191, 222, 102), CircleShape),
                    horizontalArrangement = Arrangement.Center,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Image(
                        painter = painterResource(id = R.drawable.ic_heart_enabled_small),
                        contentDescription = null,
                        modifier = Modifier.clickable {
                            // Clearing the product field to false rather than null keeps the sync
                            // above agreeing with the removed state.
                            product.isWishListed = false
                            isWishListed.value = false
                            viewModel.removeFromWishlist(product.id)
                        }
                    )
                }
            }
        }
        // ViewAllProducts passes isNew = false, so the badge appears only for callers that set it.
        if (isNew) {
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(12.dp),
                contentAlignment = Alignment.BottomStart
            ) {
                Row(
                    modifier = Modifier
                        .size(50.dp, 30.dp)
                        .clip(RoundedCornerShape(30.dp))
                        .background(Color(0xFF22242A), RoundedCornerShape(30.dp)),
                    horizontalArrangement = Arrangement.Center,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Text(
                        text = "New",
                        modifier = Modifier.padding(start = 9.dp, top = 1.dp, end = 9.dp, bottom = 2.dp),
                        color = Color.White,
                        style = normal11RT
                    )
                }
            }
        }
    }
}

/**
 * Shows the product text in a fixed order: name (or "Product" when null), brand only when
 * non-null, a two-line description, the price row and the review row.
 */
@Composable
fun ProductDetailsSection(product: ProductItem) {
    Text(
        text = product.product ?: "Product",
        modifier = Modifier.padding(top = 4.dp),
        color = Color(34, 34, 34),
        overflow = TextOverflow.Ellipsis,
        maxLines = 1,
        style = TextStyle(
            fontSize = 14.sp,
            fontWeight = FontWeight.Normal,
            fontStyle = FontStyle.Normal,
            fontFamily = sfPro,
            lineHeight = 22.sp
        )
    )
    product.brand?.let {
        Text(
            text = it,
            color = Color(73, 83, 166, 200),
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            style = TextStyle(
                fontSize = 10.sp,
                fontWeight = FontWeight.Normal,
                fontStyle = FontStyle.Normal,
                fontFamily = sfPro
            )
        )
    }
    // The description is trimmed, stripped of line breaks, trimmed again and given a trailing
    // "\n". A short text such as " Soft tee\n" becomes "Soft tee\n" and still takes both of the
    // two allowed lines, so cards with short descriptions keep the same height.
    Text(
        text = (product.description?.trim() ?: "").replace("\n", "").trim() + "\n",
        modifier = Modifier.padding(top = 2.dp),
        color = Color(74, 74, 74),
        textAlign = TextAlign.Start,
        overflow = TextOverflow.Ellipsis,
        maxLines = 2,
        style = TextStyle(
            fontSize = 10.sp,
            fontWeight = FontWeight.Normal,
            fontStyle = FontStyle.Normal,
            fontFamily = sfPro,
            letterSpacing = 0.09.sp,
            lineHeight = 12.sp
        )
    )
    Row(
        modifier = Modifier.padding(top = 8.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Bottom
    ) {
        Row(verticalAlignment = Alignment.Bottom) {
            val discountPrice = product.discountPrice
            val price = product.price
            // The struck-through layout is used only when both prices are non-empty and price is
            // above discountPrice. The comparison is numeric when both parse as doubles and
            // otherwise falls back to comparing the strings. For "1200.00" against "999.00" the
            // numeric check gives true, while the string check would give false because '1' sorts
            // before '9'.
            if (!discountPrice.isNullOrEmpty() && !price.isNullOrEmpty() &&
                // Compare numerically when both prices parse as numbers
                (price.toDoubleOrNull()?.let { priceValue ->
                    discountPrice.toDoubleOrNull()?.let { priceValue > it }
                } ?: (price > discountPrice))
            ) {
                Text(
                    text = discountPrice.replace(".00", ""),
                    color = Color(34, 34, 34),
                    style = TextStyle(
                        fontSize = 14.sp,
                        fontWeight = FontWeight.Bold,
                        fontStyle = FontStyle.Normal,
                        fontFamily = sfPro
                    )
                )
                Text(
                    text = price.replace(".00", ""),
                    modifier = Modifier.padding(start = 8.dp, bottom = 1.dp),
                    color = Color(109, 114, 120),
                    textDecoration = TextDecoration.LineThrough,
                    style = TextStyle(
                        fontSize = 12.sp,
                        fontWeight = FontWeight.Medium,
                        fontStyle = FontStyle.Normal,
                        fontFamily = sfPro
                    )
                )
            } else {
                // Without a lower discount, only the price is shown in bold, or an empty text when
                // the price is null.
                Text(
                    text = price?.replace(".00", "") ?: "",
                    color = Color(34, 34, 34),
                    style = TextStyle(
                        fontSize = 14.sp,
                        fontWeight = FontWeight.Bold,
                        fontStyle = FontStyle.Normal,
                        fontFamily = sfPro
                    )
                )
            }
        }
        // The percent label is drawn only when present and non-empty, with the same ".00" removal
        // as the prices.
        product.discountPercent?.let {
            if (it.isNotEmpty()) {
                Text(
                    text = it.replace(".00", ""),
                    modifier = Modifier.padding(start = 4.dp, bottom = 2.dp),
                    color = Color(109, 114, 120),
                    style = TextStyle(
                        fontSize = 8.sp,
                        fontWeight = FontWeight.Normal,
                        fontStyle = FontStyle.Normal,
                        fontFamily = sfPro
                    )
                )
            }
        }
    }
    // The review count defaults to "0" and the rating bar to 0.0 when the product carries no
    // values.
    Row(
        modifier = Modifier.padding(top = 2.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            text = product.noOfReviewers ?: "0",
            color = primaryBlueColor,
            style = TextStyle(
                fontSize = 8.sp,
                fontWeight = FontWeight.Normal,
                fontStyle = FontStyle.Normal,
                fontFamily = sfPro
            )
        )
        Text(
            text = stringResource(id = R.string.reviews),
            modifier = Modifier.padding(start = 2.dp, end = 8.dp),
            color = primaryBlueColor,
            style = TextStyle(
                fontSize = 8.sp,
                fontWeight = FontWeight.Normal,
                fontStyle = FontStyle.Normal,
                fontFamily = sfPro
            )
        )
        RatingBarSmall(product.productRatings ?: 0.0)
    }
}
