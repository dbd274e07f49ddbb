/*
 * Renders the shipment tracking screen for one order inside an InnerScreen. TrackShipmentScreen
 * reads the order list and a fetched flag from OrdersViewModel flows. Until the flag is true it
 * shows a progress indicator and asks for the orders if none are held. Once the flag is true it
 * lists the products of the order whose orderId matches the argument, and each product opens its
 * detail route. A divider and TrackingProduct then draw a four-step stepper and a vertical run of
 * circles joined by lines.
 */
package com.draletix.zeel.screens.orders.orderUi

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Divider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavHostController

import com.maryamrzdh.stepper.Stepper
import com.draletix.zeel.navigation.HomeNavigation
import com.draletix.zeel.screens.orders.OrdersViewModel
import com.draletix.zeel.views.components.CenterInProgress
import com.draletix.zeel.views.components.InnerScreen
import com.draletix.zeel.views.components.primaryBlueColor

@Composable
fun TrackShipmentScreen(navController: NavHostController,orderId:String?){

    val ordersViewModel=viewModel<OrdersViewModel>()

    // collectAsState subscribes to the flow, so each emission recomposes this screen and moves it
    // from loading to content.
    val myOrder=ordersViewModel.orderDetail.collectAsState().value

    val isFetchedOrdersDetail=ordersViewModel.isFetchedOrderDetail.collectAsState().value

    InnerScreen(title = "Track Shipment", navController =navController, isScrollEnabled = true) {
        if(!isFetchedOrdersDetail){
            CenterInProgress()

            // The request is made during composition, so it runs on every recomposition in which
            // the flag is still false and the list is still null.
            if(myOrder==null){
                ordersViewModel.getMyProductOrders()

            }
        }
        else{

            // find returns the first order with an equal id; if none matches, nothing is listed
            // and no message is shown.
            val response=myOrder?.find { it.orderId==orderId }

            if(response!=null){
                response.productOrderDetails?.forEach{
                    // The route is the ProductDetailPage route, a slash and the product id; Kotlin
                    // string concatenation writes a null id as the text "null".
                    ProductInfo(productDetail = it?.productDetails,top = 18.dp, 0.dp, onClick = {
                        navController.navigate(HomeNavigation.ProductDetailPage.route+"/"+it?.productDetails?.id)
                    })
                }
            }

        }

        // These are outside the if/else, so the divider and tracking section also show while
        // loading.
        SectionDivider(start = 20.dp, end = 20.dp, top = 21.dp, bottom = 21.dp)

        TrackingProduct()
    }
}

@Composable
fun TrackingProduct(){

    Column(modifier = Modifier
        .fillMaxSize()
        .padding(16.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ){

        // remember keeps this value across recompositions; no code here writes to it, so every
        // order gets selected step 4.
        val mOrderState = remember { mutableStateOf(4) }



        // One label per step, matching numOfSteps = 4.
        val stringList = arrayListOf("Order on","Shipped on","Out for Delivery","Arriving on")
        Stepper(
            modifier = Modifier
                .fillMaxWidth(),
            numOfSteps = 4,
            selectedStep = mOrderState.value,
            data = stringList,
            colorOnFocus = Color(0xFF6D7278),
            colorOffFocus = primaryBlueColor,
            rightToLeft = false
        )
    }

    // Three 30dp circles joined by two 106dp lines; the 14dp start padding puts each 1dp line at
    // 14–15dp, the middle of a 30dp circle.
    Column(modifier = Modifier
        .fillMaxWidth()
        .padding(start = 20.dp, top = 24.dp)
        ,verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ){

        // Only the first circle is wrapped in a Row; the other two are direct children of the
        // Column.
        Row(modifier = Modifier,horizontalArrangement = Arrangement.Start,verticalAlignment = Alignment.Top){
            Box(modifier = Modifier
                .clip(shape = CircleShape)
                .background(primaryBlueColor)
                .size(30.dp),
            )

        }

        Divider(modifier = Modifier
            .padding(start = 14.dp)
            .height(106.dp)
            .width(1.dp)
            , color = Color.Black)

        Box(modifier = Modifier
            .clip(shape = CircleShape)
            .background(primaryBlueColor)
            .size(30.dp),
        )

        Divider(modifier = Modifier
            .padding(start = 14.dp)
            .height(106.dp)
            .width(1.dp)
            , color = Color.Black)

        Box(modifier = Modifier
            .clip(shape = CircleShape)
            .background(primaryBlueColor)
            .size(30.dp),
        )
    }
}
