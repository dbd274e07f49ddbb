/*
 * Shows the signed-in user's orders as a searchable list of products, backed by OrdersViewModel
 * state. The search text comes from LiveData and the loading flag, fetched flag and order list
 * come from StateFlows. A spinner is shown until orders arrive, and the first fetch is requested
 * from composition itself. Once loaded, each order's products are filtered by the search text, and
 * tapping one opens that order's detail route.
 */
package com.draletix.zeel.screens.orders.orderUi

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.Icon
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Search
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavHostController

import com.draletix.zeel.navigation.ProfileNavigation
import com.draletix.zeel.screens.orders.OrdersViewModel
import com.draletix.zeel.views.auth.ui.UiSearchFeild
import com.draletix.zeel.views.components.CenterInProgress
import com.draletix.zeel.views.components.InnerScreen

@Composable
fun MyOrdersScreen(navController: NavHostController){
    val ordersViewModel: OrdersViewModel = viewModel()
    val search by ordersViewModel.search.observeAsState("")
    val isOrdersLoading = ordersViewModel.isOrdersLoading.collectAsState()
    val isOrdersFetched = ordersViewModel.isFetchedOrderDetail.collectAsState()
    val myOrders = ordersViewModel.orderDetail.collectAsState().value


    InnerScreen(navController = navController, title = "My Orders", applyPadding = true) {

        // Loading is checked first, so the spinner covers an in-flight request even when an
        // earlier order list is still held.
        when{
            isOrdersLoading.value -> {
                CenterInProgress()
            }
            myOrders ==null -> {
                CenterInProgress()
                // orders not loaded yet, request them once
                if(!isOrdersFetched.value){
                    // The fetched flag gates this call; while it stays false, each recomposition
                    // in this branch calls it again.
                    ordersViewModel.getMyProductOrders()
                }
            }
            else -> {
                UiSearchFeild(
                    placeholder = "Search  Orders",
                    modifier = Modifier.padding(bottom = 25.dp),
                    value = search,
                    leadingIcon = {
                        Icon(Icons.Filled.Search, contentDescription = null)
                    },
                    onValueChange = {
                        ordersViewModel.onsearchChanged(it)
                    }
                )
                LazyColumn {
                    // asReversed gives a reversed view, so the list's last order is drawn first.
                    val response=myOrders.asReversed()
                    items(response.size){index->
                        val data =response[index]
                        val productDetails = data.productOrderDetails
                        // orEmpty turns a null product name into "", which matches only an empty
                        // search; e.g. search "shoe" matches "Running Shoes" because case is
                        // ignored.
                        productDetails?.filter { it?.productDetails?.product.orEmpty().contains(search, true) }?.forEach{  item->
                            ProductInfo(
                                item?.productDetails,
                                top = 18.dp,
                                bottom = 0.dp
                            ) {
                                // Every product row of one order builds the same route, e.g. route
                                // + "/42" for orderId 42.
                                navController.navigate(ProfileNavigation.OrderDetails.route+"/"+data.orderId)
                            }
                        }

                    }

                }


            }
        }
    }





}
