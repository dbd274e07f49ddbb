/*
 * Drives cart checkout. DisplayAmount loads the cart through CartViewModel and shows a total row
 * with a checkout chip. A click goes to doCheckout, which turns the cart entries into
 * PlaceOrderProduct lines and sends either a paymentType 1 request through openPayment or a
 * paymentType 2 request through cashOnDelivery. A buyProduct response from the view model opens
 * the Razorpay sheet through openRazorPay, and an onPlaceOrder value moves navigation to the
 * thank-you screen. The other composables draw a divider, label/value rows, a quantity card and an
 * address picker with an add-address button.
 */
package com.draletix.zeel.screens.cart.ui

import android.app.Activity
import android.content.Context
import android.widget.Toast
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.material.Chip
import androidx.compose.material.ChipDefaults
import androidx.compose.material.Divider
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavHostController
import com.razorpay.Checkout
import com.draletix.zeel.R
import com.draletix.zeel.navigation.ProfileNavigation
import com.draletix.zeel.network.model.CartDetailItem
import com.draletix.zeel.network.model.PlaceOrderProduct
import com.draletix.zeel.network.model.PlaceOrderRequest
import com.draletix.zeel.screens.adress.AddressViewModel
import com.draletix.zeel.ui.theme.normal12MT
import com.draletix.zeel.ui.theme.normal14MT
import com.draletix.zeel.ui.theme.normal20BT
import com.draletix.zeel.views.auth.login.PlaceHolderForError
import com.draletix.zeel.views.cart.CartViewModel
import com.draletix.zeel.views.components.MultipleTextButton
import com.draletix.zeel.views.components.windowBgColor
import com.draletix.zeel.views.components.primaryBlueColor
import org.json.JSONObject

/**
 * Checkout footer. It owns the CartViewModel instance that the click handlers, the payment effect
 * and the navigation effect all share, so an order sent from the chip is answered through the
 * flows collected here.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun DisplayAmount(
    navController: NavHostController,
    text1:String,
    text2:String,
    modifier: Modifier,
    value:Int,
    address:String?
){
    val cartViewModel: CartViewModel = viewModel()
    // Read once per composition and captured by the chip's click lambda. Before the cart loads it
    // is null, and a click then sends an order with no items.
    val cartItemsResponse = cartViewModel.cartItems.collectAsState().value
    val errorMessage = cartViewModel.errorMessage.collectAsState()
    val context = LocalContext.current
    val buyProduct by cartViewModel.buyProduct.collectAsState()
    // A constant key runs this effect once when DisplayAmount enters composition, not on every
    // recomposition.
    LaunchedEffect(key1 = true) {
        cartViewModel.getMyCartItems()
    }

    // Opens the payment sheet once an order response arrives
    LaunchedEffect(buyProduct) {
        buyProduct?.let {
            openRazorPay(
                context, "${it.razorpayOrderId}",
                "${it.secretKey}", "${it.applicationFee}"
            )
            // The effect reruns only when buyProduct changes, and the let skips null, so a
            // response is acted on at most once per change.
            cartViewModel.resetBuyProduct()
        }
    }

    Row(modifier= modifier
        .padding(top = 40.dp)
        .background(Color(0xFFBCBFDE))
        .fillMaxSize(),

        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.Bottom

    ) {

        Text(text = text1, modifier =Modifier.padding(15.dp), color = Color(
            0xFF222222
        ), style = normal20BT
        )

        // The value parameter is passed on as the selected payment. doCheckout places the order
        // (online for the second payment option, else cash on delivery) whenever an address is present.
        Chip(
            modifier=Modifier.padding(end = 20.dp),
            onClick = {
                      doCheckout(
                          context,
                          value, cartItemsResponse, cartViewModel, address,
                          text1, cartItemsResponse, navController)
                      },
            shape = RoundedCornerShape(15.dp),
            colors = ChipDefaults.chipColors(
                backgroundColor =
                primaryBlueColor,

            )
        ) {
            Text(
                modifier = Modifier.padding(start = 20.dp, end = 20.dp),
                text = text2,
                style = normal12MT,
                color = Color.White
            )
        }
    }
    // Shows whatever the view model's errorMessage state holds beneath the row.
    PlaceHolderForError(errorMessage)
    val onPlacedSuccessfully = cartViewModel.onPlaceOrder.collectAsState().value
    // Once the server answers with the order id, checkout gives way to the thank-you screen.
    LaunchedEffect(onPlacedSuccessfully) {
        onPlacedSuccessfully?.let {
            // Popping first removes the checkout screen, so Back from the thank-you screen does
            // not return to it. An order id of 42 gives the route ThankYouScreen.route + "/42".
            navController.popBackStack()
            navController.navigate(ProfileNavigation.ThankYouScreen.route + "/$it")
        }
    }

    Checkout.preload(context)
    val co = Checkout()
    co.setKeyID("YOUR_RAZORPAY_KEY_ID")

}

/**
 * Always sends paymentType 2, whatever selectedPayment holds. The request goes through buyProduct,
 * and its answer reaches DisplayAmount through the view model's flows.
 */
fun cashOnDelivery(
    product: ArrayList<CartDetailItem>?,
    viewModel: CartViewModel,
    address: String,
    selectedPayment: Int,
    navController: NavHostController
){
    val item = ArrayList<PlaceOrderProduct>()
    // Each cart entry becomes one order line with its quantity. A null cart sends an order with an
    // empty item list.
    product?.forEach { cartItem ->
        item.add(
            PlaceOrderProduct(
                cartItem.productId,
                quantity=cartItem.quantity,
                promoCodeOff = null,
                promoCode=null
            )
        )
    }
    viewModel.buyProduct(
        PlaceOrderRequest(
            paymentType = 2,
            deliveryAddress = address,
            productDetails = item
        )
    )
}

/**
 * Only a selectedPayment of exactly 1 takes the online path. Any other value, for example 0 or 2,
 * places a cash-on-delivery order. With a null address neither path runs and no message is shown.
 */
fun doCheckout(
    context: Context,
    selectedPayment: Int,
    product: ArrayList<CartDetailItem>?,
    viewModel: CartViewModel,
    address: String?,
    text1: String,
    cartItemsResponse: ArrayList<CartDetailItem>?,
    navController: NavHostController
) {
    if (address != null) {
        if (selectedPayment == 1) openPayment(address, product, viewModel, context, text1)
        else cashOnDelivery(product,viewModel,address,selectedPayment,navController)
    }

}

/**
 * Builds the same order lines as cashOnDelivery but sends a paymentType 1 request through
 * buyProductUpiMethod, then tries to open the payment sheet itself.
 */
fun openPayment(
    address: String?,
    product: ArrayList<CartDetailItem>?,
    viewModel: CartViewModel,
    context: Context,
    text1: String
) {
    val item = ArrayList<PlaceOrderProduct>()
    product?.forEach { cartItem ->
        item.add(
            PlaceOrderProduct(
                cartItem.productId,
                quantity=cartItem.quantity,
                promoCodeOff = null,
                promoCode=null
            )
        )
    }
    var placeOrderRequest :PlaceOrderRequest?=null
    // With a null address no request is sent, yet the buyProduct check below still runs.
    if (address != null) {
        placeOrderRequest =PlaceOrderRequest(
            paymentType = 1,
            deliveryAddress = address,
            productDetails = item,

            )
    }
    if (placeOrderRequest != null) {
        viewModel.buyProductUpiMethod(
            placeOrderRequest
        )
    }

    // Read immediately after the request call, so the sheet opens here only if buyProduct already
    // holds a value at that moment. DisplayAmount's effect also opens it when buyProduct changes.
    val buyProduct = viewModel.buyProduct.value

    buyProduct?.let {
        openRazorPay(
            context, "${it.razorpayOrderId}",
            "${it.secretKey}", "${it.applicationFee}"
        )
    }


}

/**
 * Configures and opens the Razorpay checkout with the order id and amount from the order response.
 * Any exception raised while the options are built or the sheet opens is shown as a long toast.
 */
fun openRazorPay(context: Context,orderId:String,secretKey:String,applicationFee:String) {

    // The cast sits outside the try block, so a context that is not an Activity throws here
    // instead of showing the toast.
    val activity: Activity = context as Activity
    val checkout = Checkout()
    // The secretKey value from the order response is what the checkout uses as its key id.
    checkout.setKeyID(secretKey)

    try {
        val options = JSONObject()
        options.put("name", "Shop Checkout")
        options.put("description", "Place Order")
        options.put(
            "image",
            "https://staging.shop.example/wp-content/uploads/2023/09/header-logo-desktop.svg"
        )
        options.put("theme.color", "#6200EE")
        options.put("currency", "INR")
        options.put("order_id", orderId)
        // The amount is passed exactly as the applicationFee string arrives, with no conversion or
        // scaling.
        options.put("amount", applicationFee)
        val retryObj = JSONObject()
        retryObj.put("enabled", true)
        // Lets the customer retry a failed payment up to 4 times within the same sheet.
        retryObj.put("max_count", 4)
        options.put("retry", retryObj)
        val prefill: JSONObject = JSONObject()
        prefill.put("email", "customer@mail.example")
        prefill.put("contact", "0000000000")
        options.put("prefill", prefill)

        // Opening the sheet needs the Activity; the payment result is delivered to that Activity,
        // not returned from this call.
        checkout.open(activity, options)
    } catch (e: java.lang.Exception) {
        Toast.makeText(activity, "Error in payment: " + e.message, Toast.LENGTH_LONG).show()
        e.printStackTrace()
    }
}


/**
 * A 1 dp grey full-width rule with 15 dp of space above it and 13 dp below.
 */
@Composable
fun SectionDivider(modifier: Modifier){
    Divider(
        modifier = modifier
            .padding(top = 15.dp, bottom = 13.dp)
            .height(1.dp)
            .fillMaxWidth(), Color(0xFF6D7278))
}



/**
 * One label/value line of the price breakdown. The label is always grey, while the value's color
 * can be overridden, for example to highlight a discount.
 */
@Composable
fun CartCalculation(text1: String, text2: String, color:Color= Color(0xFF222222) ){
    Row(modifier= Modifier
        .fillMaxWidth()
        .padding(start = 16.dp, top = 8.dp, end = 20.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            text = text1, color = Color(0xFF6D7278), style = normal14MT
        )
        Text(
            text = text2, color = color,
            style = normal14MT
        )
    }
}

/**
 * onAddClicked is handed unchanged to CartItemQuantityRow, which draws the controls beside the
 * "Qty" label.
 */
@Composable
fun CalulatorCard(product: CartDetailItem, onAddClicked: (Int) -> Unit) {
    Card(modifier = Modifier
        .padding(top = 10.dp)
        .border(
            width = 1.dp,
            shape = RoundedCornerShape(6.dp),
            color = Color(0xFF898DDA)
        )
        .background(shape = RoundedCornerShape(6.dp), color = Color(0xFFBCBFDE)),
        shape = RoundedCornerShape(6.dp)
    ) {
        // The left block holds the "Qty" label on the window background; the inner card to its
        // right holds the quantity controls.
        Row(horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.CenterVertically,
            modifier = Modifier.background(Color.White)) {
            Row(modifier = Modifier
                .background(windowBgColor)
                .padding(top = 15.dp, end = 15.dp, bottom = 15.dp),
                horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.Top) {
                Text(text = "Qty", modifier = Modifier.padding(start = 10.dp), color = Color(0xFF4A4A4A), style = normal14MT)
            }
            Card(
                modifier = Modifier.background(Color.Red,shape = RoundedCornerShape(6.dp)),
                shape = RoundedCornerShape(topStart = 3.dp, bottomStart = 3.dp))
            {
                CartItemQuantityRow(product, onAddClicked)
            }
        }
    }
}


@Composable
fun AddressSection(navController: NavHostController){
    // Index of the chosen address card; -1 means none is chosen yet. remember keeps it across
    // recompositions.
    val selected = remember { mutableStateOf(-1) }
    SelectPaymentText("Choose Address")

    val viewModel: AddressViewModel = viewModel()
    // This call sits directly in the composable body, so it runs on every recomposition of
    // AddressSection, not just once.
    viewModel.apiGetMyAddress()
    val addressItems = viewModel.getMyAddressResponse.collectAsState().value

    // A null response draws no cards, leaving only the add-address button.
    addressItems?.forEachIndexed { index, addressItem ->
        Row (modifier=Modifier.fillMaxWidth(),


            horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.Top) {
            Spacer(modifier = Modifier.width(8.dp))
            // Tapping a card stores its list index, which AddressCard receives through selected so
            // it can compare against its own index.
            AddressCard(addressItem, selected, index) {
                selected.value = index
            }
            Spacer(modifier = Modifier.width(8.dp))

        }
    }
    Box(modifier = Modifier.fillMaxWidth(), contentAlignment = Alignment.Center) {
        MultipleTextButton(
            "Add New Address",
            modifier = Modifier.padding(
                top = 20.dp,
                end = 20.dp,
                bottom = 10.dp
            ),
            backgroundColor = primaryBlueColor,
            textColor = Color.White,
            shape = RoundedCornerShape(20.dp),
            icon = R.drawable.ic_icon__add_address,
            padding = 14.dp,
            iconSize = 13.dp,
            iconTextSpace = 13.dp,
            onClick = { navController.navigate(ProfileNavigation.AddAddress.route) }
        )
    }

}
