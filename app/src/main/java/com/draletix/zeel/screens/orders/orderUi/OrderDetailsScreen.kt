/*
 * Shows one order's details, picked by id from the order list that OrdersViewModel holds.
 * OrderDetailsScreen reads the view model's fetched flag and order list as Compose state. Until
 * the flag is true, it shows a spinner and, if no list is held, asks the view model to load
 * orders. It then renders each product of the matching order, then OrderDetailsCard with dates, id
 * and total, then TrackShipmentCard, which opens the tracking screen for that order.
 */
package com.draletix.zeel.screens.orders.orderUi

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavHostController
import com.draletix.zeel.R
import com.draletix.zeel.navigation.HomeNavigation
import com.draletix.zeel.navigation.ProfileNavigation
import com.draletix.zeel.network.model.GetMyProductOrderResponse
import com.draletix.zeel.screens.orders.MyOrdersItem
import com.draletix.zeel.screens.orders.OrdersViewModel
import com.draletix.zeel.ui.theme.normal10RT
import com.draletix.zeel.ui.theme.normal14MT
import com.draletix.zeel.ui.theme.normal15MT
import com.draletix.zeel.utils.CommonMethods
import com.draletix.zeel.views.components.BorderCardUi
import com.draletix.zeel.views.components.CenterInProgress
import com.draletix.zeel.views.components.InnerScreen
import com.draletix.zeel.views.components.windowBgColor
import com.draletix.zeel.views.components.primaryBlueColor

/**
 * Six MyOrdersItem values built from literal name, price and date strings plus drawable resource
 * ids.
 */
val productList = listOf<MyOrdersItem>(
    MyOrdersItem(
        "Dark Red Lipstick  X2",
        "₹2,320",
        "Ordered on Sun 10th Sept",
        R.drawable.imagereview
    ),
    MyOrdersItem(
        "Makeup Remover  X1",
        "₹2,320",
        "Ordered on Sun 10th Sept",
        R.drawable.product_detail_image
    ),
    MyOrdersItem(
        "Dark Red Lipstick  X2",
        "₹2,320",
        "Ordered on Sun 10th Sept",
        R.drawable.image_order
    ),
    MyOrdersItem(
        "Makeup Remover  X1",
        "₹2,320",
        "Ordered on Sun 10th Sept",
        R.drawable.imagereview
    ),
    MyOrdersItem(
        "Dark Red Lipstick  X2",
        "₹2,320",
        "Ordered on Sun 10th Sept",
        R.drawable.imagereview
    ),
    MyOrdersItem(
        "Dark Red Lipstick  X2",
        "₹2,320",
        "Ordered on Sun 10th Sept",
        R.drawable.imagereview
    )
)

@Composable
fun OrderDetailsScreen(navController: NavHostController, orderId: String?) {
    // viewModel() returns the instance scoped to the current ViewModelStoreOwner, so the loaded
    // orders outlive recomposition and are not fetched again on every redraw.
    val myOrderViewModel: OrdersViewModel = viewModel()
    // Collecting as state makes the screen recompose whenever the fetch flag or order list
    // changes, which is how the spinner gives way to the content.
    val flowOrderDetailIsFetched = myOrderViewModel.isFetchedOrderDetail.collectAsState()
    // Null means no order list is held yet.
    val orderDetailFlow = myOrderViewModel.orderDetail.collectAsState().value
    val isFetchedValue = flowOrderDetailIsFetched.value
    InnerScreen(
        Modifier.fillMaxSize(),
        false,
        "Order details",
        navController,
        isScrollEnabled = true,
        content = {
            if(isFetchedValue !=true) {
                    // A flag of false or null both count as not fetched, so the spinner stays
                    // until the view model sets it to true.
                    CenterInProgress()
                if (orderDetailFlow == null) {
                    // The load is started from composition and guarded only by the null list; once
                    // the view model publishes a list, this call is skipped.
                    myOrderViewModel.getMyProductOrders()
                }
            }else{
                // Takes the first order whose orderId equals the route argument. If the list is
                // null or no order matches, the content area stays empty. For example, orderId
                // "A1" shows only the order with orderId "A1".
                orderDetailFlow?.find { it.orderId == orderId }?.let {
                    // One ProductInfo per entry in productOrderDetails; an entry that is null
                    // still yields a ProductInfo with a null productDetail.
                    it.productOrderDetails?.forEach{
                        ProductInfo(productDetail = it?.productDetails, top = 18.dp, bottom = 0.dp) {
                            // The route is the product detail route, a slash, then the product id;
                            // id 42 gives the route followed by "/42".
                            navController.navigate("${HomeNavigation.ProductDetailPage.route}/${it?.productDetails?.id}")
                        }
                    }
                    OrderDetailsCard(detail = it) {

                    }
                    // Here it is the matched order, not a product entry, so the tracking route
                    // ends with that order's id.
                    TrackShipmentCard("Track Shipment") { navController.navigate(ProfileNavigation.TrackShipment.route + "/" + it.orderId) }
                }

            }
        }
    )

}


/**
 * Bordered card with a title, a divider, order info rows and an invoice row; onClick is handed to
 * BorderCardUi.
 */
@Composable
fun OrderDetailsCard(detail: GetMyProductOrderResponse, onClick: () -> Unit,
) {
    BorderCardUi(shape = RoundedCornerShape(12.dp), onClick = { onClick() }) {
        // with(detail) lets the rows below read orderDate, orderId and totalOrderCost directly
        // from the response.
        with(detail ) {
            Column(
                modifier = Modifier.background(color = windowBgColor), verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Text(
                    text = stringResource(id = R.string.orderDetails), modifier = Modifier.padding(start = 20.dp, top = 15.dp),
                    color = Color(0xFF222222), style = normal14MT
                )
                SectionDivider(color = Color(0xFF898DDA))
                // Dates are formatted through CommonMethods().dateFormat, with a new CommonMethods
                // built for each row.
                OrderDetailInfo(orderText = "Order Date ", orderDetail = CommonMethods().dateFormat(orderDate))
                OrderDetailInfo(orderText = "Order ID", orderDetail = "${orderId}", top = 5.dp)
                // The Order Total row appears only when totalOrderCost is non-null, while the date
                // and id rows always show.
                totalOrderCost?.let {
                    OrderDetailInfo(orderText = "Order Total", orderDetail = it, top = 5.dp)
                }

                OrderDetailInfo(
                    orderText = "Delivery Date ",
                    orderDetail = CommonMethods().dateFormat(orderDate),
                    top = 10.dp
                )
                SectionDivider()
                // The invoice label and icon are pushed to the right end and have no click handler
                // of their own.
                Row(modifier = Modifier
                    .padding(top = 15.dp, bottom = 11.dp)
                    .fillMaxWidth(), horizontalArrangement = Arrangement.End, verticalAlignment = Alignment.CenterVertically) {
                    Text(text = "Download Invoice", modifier = Modifier.padding(end = 10.dp), color = Color(0xFF4A4A4A), style = normal10RT)
                    Icon(painter = painterResource(id = R.drawable.ic_icon__download_icon), contentDescription = "",
                        modifier = Modifier.padding(end = 20.dp), tint = primaryBlueColor)
                }
            }

        }
    }
}


/**
 * Bordered row showing a location icon with the given label and an arrow icon; onClick is handed
 * to BorderCardUi.
 */
@Composable
fun TrackShipmentCard(shipmentText:String ,onClick: () -> Unit) {
    BorderCardUi(onClick = { onClick() }) {
        // SpaceBetween across the full width keeps the icon-and-label group at the start and the
        // arrow at the end.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .background(color = windowBgColor)
                .padding(start = 10.dp, top = 15.dp, end = 25.dp, bottom = 15.dp),
            horizontalArrangement = Arrangement.SpaceBetween, verticalAlignment = Alignment.CenterVertically
        ) {
            Row(horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.Top) {
                Image(painter = painterResource(id = R.drawable.ic_icon__location_track), contentDescription = "")
                Text(
                    text = shipmentText, modifier = Modifier.padding(start = 15.dp),
                    color = Color(0xFF4A4A4A), style = normal15MT
                )
            }
            Image(painter = painterResource(id = R.drawable.ic_icon_right_), contentDescription = "")
        }
    }
}
