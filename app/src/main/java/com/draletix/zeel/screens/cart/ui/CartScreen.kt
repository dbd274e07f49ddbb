/*
 * Draws the cart. Each cart item gets a row with its image, name, brand, prices and quantity
 * control. After the last item come the price summary, the address picker and a Place Order chip.
 * Totals are plain locals summed while the items compose, so they are complete only when the loop
 * reaches the last index, which is where they are shown. Removing an item goes through a
 * confirmation dialog keyed by the tapped index. Checkout needs a chosen address from
 * AddressViewModel, builds one address string and navigates to the delivery screen with the
 * payable total.
 */
package com.draletix.zeel.screens.cart.ui

import android.widget.Toast
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Chip
import androidx.compose.material.ChipDefaults
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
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
import com.draletix.zeel.navigation.ProfileNavigation
import com.draletix.zeel.network.model.AddressItem
import com.draletix.zeel.network.model.CartDetailItem
import com.draletix.zeel.screens.DialogContent
import com.draletix.zeel.screens.adress.AddressViewModel
import com.draletix.zeel.ui.theme.normal12MT
import com.draletix.zeel.ui.theme.normal14MT
import com.draletix.zeel.ui.theme.normal16BT
import com.draletix.zeel.ui.theme.normal16RT
import com.draletix.zeel.ui.theme.normal18MT
import com.draletix.zeel.ui.theme.normal20BT
import com.draletix.zeel.utils.ProductImageCurve
import com.draletix.zeel.views.cart.CartViewModel
import com.draletix.zeel.views.components.MultipleTextButton
import com.draletix.zeel.views.components.primaryBlueColor
import com.draletix.zeel.views.shop.ProductsViewModel
import java.net.URLEncoder

/**
 * onClick fires for a tap on an item, and onAdd gets that item's index with the value its quantity
 * control reports. tabShopViewModel performs removals, and viewModel refreshes the page after one.
 */
@OptIn(ExperimentalMaterialApi::class) @Composable
fun CartScreenItem(
        navController: NavHostController,
        product: ArrayList<CartDetailItem>?,
        tabShopViewModel: ProductsViewModel,
        viewModel: CartViewModel,
        onClick: () -> Unit,
        onAdd: (Int, Int) -> Unit,
        data: String?
) {
    // -1 means no address is chosen yet, and the checkout chip refuses to proceed while it stays
    // -1.
    val addressPosition = remember { mutableStateOf(-1) }
    // This is a plain local rather than remembered state. It is filled in while the address
    // response composes and is read later by the checkout click.
    var mAddressList: ArrayList<AddressItem>? = null
    // viewModel() returns the instance scoped to the current ViewModelStoreOwner. That instance
    // outlives recomposition and keeps the address reply between frames.
    val addressViewModel = viewModel<AddressViewModel>()
    // These totals restart at zero on every composition and grow while each item renders. That is
    // why the summary reads them only after the last item.
    var itemPrice = 0.0
    // discountFinalPrice adds up the per-unit gap between original and discounted price.
    // finalPrice adds up what is payable, and itemPrice adds up the original prices.
    var discountFinalPrice = 0.0
    var finalPrice = 0.0
    // The context is needed for the checkout toasts.
    val context = LocalContext.current

    // With a null or empty list the loop never runs, so the summary, the address picker and the
    // checkout button are not shown at all.
    if (product != null) {
        // The flag is remembered outside the loop, so one dialog state serves every item. The
        // dialog is drawn only at the matching index, so at most one appears.
        val showRemoveDialog = remember { mutableStateOf(false) }
        // This holds the index of the item the delete dialog acts on. -1 until a trash icon is
        // tapped.
        val position = remember { mutableStateOf(-1) }

        // The index from this loop drives three things: which item the dialog acts on, which line
        // onAdd updates, and where the summary is placed.
        product.forEachIndexed { index, item ->
            if (showRemoveDialog.value && index == position.value) {
                // Confirming removes the cart line by its id, closes the dialog and then passes
                // the same item to refreshCartPage. An item without an id skips the removal but is
                // still passed to refreshCartPage. getOrNull keeps a stale index from throwing if
                // the list has shrunk.
                DialogContent(
                    titleText = "Delete",
                    messageText = "Are you sure you want to delete?",
                    positiveBtnText = "Delete",
                    negativeBtnText = "Cancel",
                    onDismiss = { showRemoveDialog.value = false },
                    onClick = {
                        product.getOrNull(position.value)?.id?.let { cartId ->
                            tabShopViewModel.removeFromCart(
                              cartId
                            )
                        }
                        showRemoveDialog.value = false
                        product.getOrNull(position.value)?.let { cartItem ->
                            viewModel.refreshCartPage(
                                cartItem,
                            )
                        }
                    }
                )
            }

            // The whole item is one clickable column, so a tap anywhere on it, except on the trash
            // icon, calls onClick.
            Column(
                modifier = Modifier
                    .padding(start = 16.dp, end = 20.dp)
                    .clickable {
                        onClick()
                    }

            ) {


                Row(
                    modifier = Modifier
                        .padding(
                            top = 24.dp,
                        )

                ) {
                    // Only the first image is shown. A null or empty image list renders no picture
                    // and leaves the text column at the row start.
                    item.productDetails?.imageList?.takeIf { it.isNotEmpty() }?.get(0)?.let { image ->
                        ProductImageCurve(image, 122.dp, 103.dp)
                    }

                    // This column holds the name, brand, prices and quantity control to the right
                    // of the image.
                    Column(
                        modifier = Modifier
                            .padding(
                                start = 20.dp,
                            )
                    ) {
                      Row (
                          modifier = Modifier.fillMaxWidth()
                      ){
                          // A null name leaves nothing to take the weight, and the trash icon then
                          // sits at the start of the row.
                          item.productDetails?.product?.let {
                              // weight(1f) lets a long name ellipsize on one line, so the trash
                              // icon keeps its space at the row end.
                              Text(
                                  modifier = Modifier
                                      .weight(1f),
                                  text = it,
                                  style = normal18MT,
                                  maxLines = 1,
                                  overflow = TextOverflow.Ellipsis,
                                  color = Color(0xFF222222)

                              )
                          }
                          // The trash icon's own clickable takes taps on it, so opening the dialog
                          // does not also call the item's onClick.
                          Image(
                              painter = painterResource(id = R.drawable.ic_icon__trash_icon),
                              contentDescription = "",
                              modifier = Modifier.clickable {
                                  // The index is captured before the dialog opens so the confirm
                                  // action knows which item to remove.
                                  position.value = index
                                  showRemoveDialog.value = true
                              }.padding(10.dp),
                          )

                      }
                        // A null brand leaves out the brand line.
                        item.productDetails?.brand?.let {
                            Text(
                                modifier = Modifier
                                    .padding(
                                        top = 6.dp
                                    ), text = it, style = normal14MT, overflow = TextOverflow.Ellipsis,
                                color = Color(0xFF4A4A4A)
                            )
                        }
                        // Prices arrive as display strings, so currency symbols and separators are stripped before parsing
                        val price = item.productDetails?.discountPrice
                        // For example, "₹1,299" becomes 1299.0. A string with any other symbol or
                        // text fails to parse and is treated as absent.
                        val priceAmount = price?.replace("₹","")?.replace("$","")?.replace(",","")?.trim()?.toFloatOrNull()
                        // discountAmount is the original price, parsed the same way as priceAmount
                        // and null when it does not parse.
                        val originalPrice = item.productDetails?.price
                        val discountAmount = originalPrice?.replace("₹","")?.replace("$","")?.replace(",","")?.trim()?.toFloatOrNull()
                        // Each price counts once per unit of the item's quantity.
                        val count = item.quantity ?: 1
                        // Only one or two price texts appear here, depending on which strings
                        // parsed.
                        Row(
                            modifier = Modifier
                                .padding(
                                    top = 12.dp,
                                ),
                            verticalAlignment = Alignment.CenterVertically
                        ) {

                            // Without a parsable discount price, the original price counts fully
                            // toward both MRP and payable, with no discount. If neither parses,
                            // the item adds nothing to any total.
                            if (priceAmount == null) {
                                if (discountAmount != null) {
                                    finalPrice+=discountAmount*count
                                    itemPrice+=discountAmount*count
                                    // With no discounted price, the original is shown plainly,
                                    // since there is nothing to strike through.
                                    Text(
                                        text = originalPrice.orEmpty(), style = normal16RT, color = Color(0xFF222222)
                                    )
                                }
                            } else {
                                finalPrice+=priceAmount*count
                                // The discounted price comes first in the larger style, and the
                                // original follows it, struck through.
                                Text(
                                    text = price.orEmpty(), style = normal16RT, color = Color(0xFF222222)
                                )

                                // For example, with price 1499 and discount price 1299, each unit
                                // adds 1499 to MRP, 1299 to payable and 200 to discount. If the original
                                // price fails to parse, the item adds only to payable.
                                if (discountAmount != null) {
                                    // Quantity scales the example: with count 2 the item adds 2998
                                    // to MRP, 2598 to payable and 400 to discount. A discounted
                                    // price above the original gives a negative gap, which lowers
                                    // the discount total.
                                    itemPrice+=discountAmount*count
                                    discountFinalPrice+=(discountAmount-priceAmount)*count
                                    Text(
                                        text = originalPrice.orEmpty(), modifier = Modifier
                                            .padding(
                                                start = 3.dp
                                            ), style = normal12MT, color = Color(0xFF6D7278),
                                        textDecoration = TextDecoration.LineThrough,
                                    )
                                }
                            }
                        }
                        // The quantity control's callback value goes to onAdd together with this
                        // item's index, so the caller knows which cart line changed.
                        CalulatorCard(item) { onAdd(index, it) }
                    }
                }
                if (index < product.size) {
                    // index is always below size here, so every item, the last one included, gets
                    // a divider.
                    SectionDivider(Modifier)

                }
                // The summary is placed after the last item so the running totals already include
                // every item.
                if (index == product.lastIndex){
                    // This runs once per composition, inside the last item's column, so it scrolls
                    // with the list.
                    Column(
                        modifier = Modifier
                            .padding(
                                top = 30.dp,
                                bottom = 55.dp,
                            ),
                        verticalArrangement = Arrangement.Center,
                        horizontalAlignment = Alignment.Start,
                    ) {
                        Text(
                            modifier = Modifier
                                .padding(
                                    start = 16.dp,
                                    end = 20.dp
                                ), text = "Price Details", style = normal16BT, color = Color(0xFF222222)

                        )


                        // Values are shown through Double.toString, so 1499 appears as "1499.0".
                        CartCalculation(text1 = "Total MRP",
                          text2 = itemPrice.toString())
                        // This shows the summed gap as a positive number, for example "400.0".
                        CartCalculation(text1 = "Discount on MRP",
                          text2 = discountFinalPrice.toString(), color = Color(0xFF31AE36))


                        // Shipping is fixed text and is never added to any total.
                        CartCalculation(text1 = "Shipping", text2 = "Free", color = Color(0xFF31AE36))



                        SectionDivider(Modifier)
                        Row (
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(start = 16.dp, end = 20.dp, top = 8.dp, bottom = 20.dp),
                            horizontalArrangement = Arrangement.SpaceBetween,
                            verticalAlignment = Alignment.CenterVertically,
                        ){
                            Text(
                              text = "Total Payable", style = normal16BT, color = Color(0xFF222222)
                            )
                            // This is the same finalPrice that the bottom bar shows and that
                            // checkout puts in the route.
                            Text(
                              text = finalPrice.toString(), style = normal16BT, color = Color(0xFF222222)
                            )
                        }
//                        Address
                        addressViewModel.apiGetMyAddress()
                        // collectAsState recomposes this block whenever the address flow emits a
                        // new list.
                        val response = addressViewModel.getMyAddressResponse.collectAsState()
                        // While the response is still null, neither the heading nor any cards
                        // appear. The add-address button below shows regardless.
                        response.value?.let {
                            // mAddressList is set only for a non-empty list, so with an empty list
                            // the checkout chip always answers with the toast.
                            if (!it.isNullOrEmpty()) {
                                mAddressList = it
                                SelectPaymentText(paymentText = "Choose Address")
                                // The inner it is one AddressItem, and i is its position, which
                                // becomes the selected index.
                                it.forEachIndexed { i, it ->
                                    Row (
                                        modifier = Modifier.fillMaxWidth()
                                    ) {
                                        Spacer(modifier = Modifier.width(8.dp))
                                        // The card receives the shared selection state so it can
                                        // tell whether its own index is the chosen one.
                                        AddressCard(deliveryItem = it, addressPosition, i) {
                                            // Tapping a card stores its index, and the checkout
                                            // chip reads that index later.
                                            addressPosition.value = i
                                        }
                                        Spacer(modifier = Modifier.width(8.dp))

                                    }
                                }
                            } else {
                                SelectPaymentText(paymentText = "No Address Found")
                            }
                        }
                        // The add-address button is centred across the full width.
                        Box(
                            modifier = Modifier
                                .fillMaxWidth(),
                            contentAlignment = Alignment.Center
                        ) {
                            MultipleTextButton(
                                text = "Add New Address",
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
                                iconTextSpace = 13.dp
                            ) {
                                // Interpolating null writes the literal text "null" as the route
                                // argument.
                                navController.navigate(ProfileNavigation.AddAddress.route+"/${null}")
                            }
                        }
                        // The bottom bar repeats the payable total beside the Place Order chip.
                        Row (
                            modifier = Modifier
                                .padding(
                                    top = 40.dp,
                                    bottom = 150.dp
                                )
                                .background(Color(0xFFBCBFDE))
                                .fillMaxSize(),

                            horizontalArrangement = Arrangement.SpaceBetween,
                            verticalAlignment = Alignment.Bottom,
                        ){
                            // This shows the same value as Total Payable, with a currency sign in
                            // front.
                            Text(
                                modifier = Modifier.padding(15.dp),
                                text = "\u20B9"+finalPrice.toString(), style = normal20BT, color = Color(0xFF222222)
                            )
                            Chip(
                                onClick = {
                                    if (addressPosition.value != -1){
                                        if (!mAddressList.isNullOrEmpty()){
                                            // This indexes mAddressList directly, so the stored
                                            // selection must lie within the current address list.
                                            // An address with a null address line falls through to
                                            // the toast.
                                            mAddressList?.get(addressPosition.value)?.address?.let {
                                                // The chosen entry is read again to get its other
                                                // fields, each of which may be null.
                                                val address = mAddressList?.get(addressPosition.value)
                                                val title = address?.title
                                                val landmark = address?.landmark
                                                val phoneNumber = address?.phoneNumber
                                                val city = address?.city
                                                val state = address?.state
                                                val zipCode = address?.zipCode

                                                // Each present part is trimmed and followed by its
                                                // separator. With parts T, A, L, C, S, Z the result
                                                // is "T, A, L, C, S - Z ". Missing parts are simply
                                                // skipped together with their separators.
                                                val fullAddress = buildString {
                                                    title?.trim()?.let { append(it); append(", ") }
                                                    address?.address?.trim()?.let { append(it); append(", ") }
                                                    landmark?.trim()?.let { append(it); append(", ") }
                                                    city?.trim()?.let { append(it); append(", ") }
                                                    state?.trim()?.let { append(it); append(" - ") }
                                                    zipCode?.trim()?.let { append(it); append(" ") }
                                                }
                                                // Encoding keeps commas, spaces and slashes in the
                                                // address from breaking the route's path segments.
                                                // URLEncoder turns spaces into "+".
                                                val urlEncodedAddress = URLEncoder.encode(fullAddress.trim(), "UTF-8")
                                                // The payable total is passed in its Double.toString
                                                // form, for example "1299.0".
                                                navController.navigate(ProfileNavigation.DeliveryCategories.route+"/${finalPrice.toString()}/${urlEncodedAddress}")
                                            } ?: run {
                                                Toast.makeText(context, "Please select delivery address", Toast.LENGTH_SHORT).show()
                                            }
                                        } else {
                                            Toast.makeText(context, "Please select delivery address", Toast.LENGTH_SHORT).show()
                                        }
                                    } else {
                                        Toast.makeText(context, "Please select delivery address", Toast.LENGTH_SHORT).show()
                                    }



                                }, modifier = Modifier.padding(end = 20.dp),
                                shape = RoundedCornerShape(15.dp),
                                colors = ChipDefaults.chipColors(
                                    backgroundColor = primaryBlueColor
                                )
                            ) {
                                // The label comes from CartScreenLabels and is drawn in the chip's
                                // RowScope.
                                CartScreenLabels.placeOrderText(this)
                            }
                        }


                    }

                }

            }
        }
    }
    // Reading onPlaceOrder here subscribes this composable to it, so each new value recomposes
    // CartScreenItem.
    viewModel.onPlaceOrder.collectAsState().value.let { onPlaceOrderResponse ->
        if (onPlaceOrderResponse != null) { }


    }


}
