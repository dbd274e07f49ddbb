/*
 * Shows a searchable list of offers taken from CartViewModel, drawing each one as a card with a
 * gradient label strip, the coupon code, an Apply link, a dashed divider and a description.
 * OfferScreen reads the search text from LiveData and the loading flag, fetched flag and offer
 * list from flows, and starts a fetch when nothing is loading or fetched yet. It then filters the
 * list by the search text before handing each item to OfferCard. Each card keeps its own flag for
 * showing the coupon dialog.
 */
package com.draletix.zeel.screens.cart.ui

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Search
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.PathEffect
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavHostController

import com.draletix.zeel.network.model.OffersItem
import com.draletix.zeel.screens.CouponAlertBox
import com.draletix.zeel.screens.cart.CartViewModel
import com.draletix.zeel.ui.theme.normal14MT
import com.draletix.zeel.views.components.CenterInProgress
import com.draletix.zeel.views.components.InnerScreen
import com.draletix.zeel.views.components.SearchInputFeild
import com.draletix.zeel.views.components.gradientEndColor
import com.draletix.zeel.views.components.gradientSecondColor
import com.draletix.zeel.views.components.gradientStartColor
import com.draletix.zeel.views.components.gradientThirdColor
import com.draletix.zeel.views.components.primaryBlueColor

@Composable
fun OfferScreen(navController: NavHostController) {
    // viewModel() returns the same instance for the current ViewModelStoreOwner, so the state
    // below survives recomposition.
    val viewModel: CartViewModel = viewModel()
    val search: String by viewModel.search.observeAsState("")
    val isOffersLoading by viewModel.isOffersLoading.collectAsState()
    val isOffersFetched by viewModel.isOffersFetched.collectAsState()
    val offerList by viewModel.getOffers.collectAsState()

    InnerScreen(showBackButton = true, title = "Offers", navController = navController) {
        SearchInputFeild(value = search, placeholder = "Search offers|", leadingIcon = {
            Icon(imageVector = Icons.Default.Search, contentDescription = null)
        }, onValueChange = {
            viewModel.onSearchChanged(it)
        })

        // The loading check comes first, so no second fetch is started while one is running.
        if (isOffersLoading) {
            CenterInProgress()
        } else {
            if (!isOffersFetched) {
                // This call runs during composition and repeats on every recomposition until the
                // view model sets isOffersLoading or isOffersFetched.
                viewModel.getOffers(true)
            } else {
                // An item is kept if any of its non-null coupon code, title, offer or description
                // contains the search text, ignoring case. For example, "zeel" matches a coupon
                // code "ZEELNEW". The title can be searched even though OfferCard never shows it.
                val list = offerList?.filter { listOfNotNull(it.couponCode, it.title, it.offer, it.description).any { s -> s.contains(search, true) } }
                // When the view model's list is null, nothing is drawn below the search field.
                if (list != null) {
                    LazyColumn(
                        modifier = Modifier.padding(top = 10.dp, bottom = 10.dp)
                    ) {
                        // Items are looked up by index with no stable key, so each card's
                        // remembered state follows its position in the filtered list.
                        items(list.size) { position ->
                            OfferCard(list[position])
                        }
                    }
                }
            }
        }
    }
}


@Composable
fun OfferCard(offersItem: OffersItem?) {
    // Each card remembers its own dialog flag. In a LazyColumn that state is dropped when the item
    // leaves composition.
    val showCouponAlertDialog = remember { mutableStateOf(false) }

    if (showCouponAlertDialog.value) {
        // The title and saving text are fixed and do not depend on offersItem.
        CouponAlertBox(
            showDialog = showCouponAlertDialog.value,
            alertTitle = "‘ZeelNew’ applied",
            alertMsg = "",
            alertContent = "You have saved ₹199 with this coupon",
            onDismiss = { showCouponAlertDialog.value = false }
        )
    }

    Card(
        modifier = Modifier.fillMaxWidth().padding(start = 20.dp, end = 20.dp, top = 20.dp).background(
            color = Color.White,
            shape = RoundedCornerShape(20.dp)
        ),
        shape = RoundedCornerShape(20.dp),
    ) {
        Row(
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The 60dp top and bottom padding sets the height of the gradient strip. Rotation
            // changes only how the text is drawn, not its measured size.
            Row(
                modifier = Modifier.background(
                    brush = Brush.linearGradient(
                        listOf(
                            gradientStartColor,
                            gradientSecondColor,
                            gradientThirdColor,
                            gradientEndColor
                        )
                    )
                ).padding(start = 10.dp, end = 10.dp, top = 60.dp, bottom = 60.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                offersItem?.offer?.let {
                    Text(
                        text = it,
                        modifier = Modifier.rotate(270f),
                        color = Color.White
                    )
                }
            }
            Column(
                modifier = Modifier.fillMaxWidth().padding(start = 18.dp, end = 14.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Row(
                    modifier = Modifier.fillMaxWidth().padding(top = 11.dp, bottom = 10.dp),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.Top
                ) {
                    offersItem?.couponCode?.let {
                        Text(text = it, color = Color(0xFF222222), style = normal14MT)
                    }
                    // clickable comes before padding, so the 10dp padding lies inside the touch
                    // area.
                    Text(
                        text = "Apply", modifier = Modifier.clickable { showCouponAlertDialog.value = true }.padding(10.dp),
                        color = primaryBlueColor
                        , textDecoration = TextDecoration.Underline, style = normal14MT
                    )
                }
                // The dashes are 6 px on and 6 px off with no phase offset. Canvas draws in
                // pixels, so their size changes with screen density.
                val pathEffect = PathEffect.dashPathEffect(
                    floatArrayOf(
                        6f,
                        6f
                    ),
                    0f
                )
                Canvas(modifier = Modifier
                    .fillMaxWidth()
                    .height(1.dp)) {
                    // The line runs along y = 0, the top edge of the 1dp-high canvas, and spans
                    // its full width.
                    drawLine(
                        color = Color(0xFF898DDA),
                        start = Offset(0f, 0f),
                        end = Offset(size.width, 0f),
                        pathEffect = pathEffect
                    )
                }

                offersItem?.description?.let {
                    // Justified alignment spreads every wrapped line to the full width, except the
                    // last line.
                    Text(
                        text = it,
                        modifier = Modifier.padding(top = 10.dp, bottom = 10.dp),
                        color = Color(0xFF4A4A4A),
                        textAlign = TextAlign.Justify
                    )
                }
            }
        }
    }
}
