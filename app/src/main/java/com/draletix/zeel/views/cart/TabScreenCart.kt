/*
 * Shows the cart tab: a top bar with an Offers link, then one of three states picked from
 * CartViewModel flows. While isAutoApiCalled is false it shows a spinner and asks the view model
 * for the cart. Once loaded, it lists the items under a count line. Otherwise it shows the view
 * model's message. A quantity change is saved through ProductsViewModel.addToCart and then written
 * back into CartViewModel's list.
 */
package com.draletix.zeel.views.cart

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavHostController
import com.draletix.zeel.navigation.HomeNavigation
import com.draletix.zeel.network.model.CartItem
import com.draletix.zeel.screens.cart.ui.CartScreenItem
import com.draletix.zeel.views.auth.login.PlaceHolderForError
import com.draletix.zeel.views.components.CenterInProgress
import com.draletix.zeel.views.components.windowBgColor
import com.draletix.zeel.views.components.primaryBlueColor
import com.draletix.zeel.views.dashboard.ui.HomeTopBar
import com.draletix.zeel.views.shop.ProductsViewModel

@Composable
internal fun TabScreenCart(navController: NavHostController, modifier: Modifier = Modifier){

    val cartViewModel:CartViewModel = viewModel()
    val isAutoApiCalled by cartViewModel.isAutoApiCalled.collectAsState()
    // Read with .value instead of a delegate so the null check below can smart-cast; a null list
    // falls through to the message branch.
    val cartItems=cartViewModel.cartItems.collectAsState().value
    val isLoading by cartViewModel.isInProgress.collectAsState()
    // Kept as the State object itself, because PlaceHolderForError takes the whole State.
    val errorMessage = cartViewModel.errorMessage.collectAsState()
    val msg by cartViewModel.msg.collectAsState()
    val onPlaceOrder by cartViewModel.onPlaceOrder.collectAsState()

    val productsViewModel:ProductsViewModel=viewModel()

    Column(modifier= modifier
        .background(windowBgColor)
        .fillMaxSize()

        ) {
        HomeTopBar {
            Text(text = "Offers", modifier = Modifier.clickable { navController.navigate(HomeNavigation.Offers.route) }.padding(16.dp), color = primaryBlueColor)
        }
        if(!isAutoApiCalled){
            CenterInProgress()
            // This runs during composition, so it repeats on each recomposition until
            // isAutoApiCalled turns true.
            cartViewModel.getMyCartItems()
        }else if(!isLoading && cartItems!=null) {
            // Picks singular or plural wording; for example, three items reads "3 Items in your
            // cart".
            if(cartItems.size==1)
                Text(text="1 Item in your cart", modifier = Modifier.padding(start=20.dp), color = primaryBlueColor)
            else
                Text(text="${cartItems.size} Items in your cart", modifier = Modifier.padding(start=20.dp), color = primaryBlueColor)
            Column (modifier=Modifier.verticalScroll(rememberScrollState())){
                // The quantity callback saves the new count on the item's cart line and emits a new
                // list with it, so the totals follow and the checkout's cart has it.
                CartScreenItem(navController,cartItems,productsViewModel,cartViewModel,{},{index,quantity->
                    productsViewModel.addToCart(CartItem(cartItems[index].id, cartItems[index].productId, quantity))
                    // Copying first leaves the current list untouched, so the assigned value
                    // differs from the old one and counts as a change.
                    cartViewModel.cartItems.value = ArrayList(cartItems).apply { set(index, get(index).copy(quantity = quantity)) }
                },onPlaceOrder)
            }
        }else
        {
            // Reached while loading after the first fetch or when the list is null; a null msg
            // draws nothing.
            msg?.let { Text(text =it , modifier = Modifier
                .fillMaxSize()
                .wrapContentSize(Alignment.Center), color = primaryBlueColor) }
        }
    }

    // Placed outside the Column so errors show whichever branch is active.
    PlaceHolderForError(errorMessage)
}
