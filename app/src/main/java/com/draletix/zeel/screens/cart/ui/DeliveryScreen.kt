/*
 * Builds the payment step of checkout in Compose. DeliveryCategories decodes the URL-encoded
 * address it gets, draws one SelectPayments card per payCardList entry, and passes the order data,
 * the chosen payment index and the decoded address to DisplayAmount. The choice lives in one
 * remembered MutableState<Int> that starts at -1 and is shared by every card. Tapping a card or
 * its radio button writes that card's index, and each radio is drawn as selected only when the
 * stored value equals its index. AddressCard uses the same shared-index pattern for addresses.
 */
package com.draletix.zeel.screens.cart.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.RadioButton
import androidx.compose.material.RadioButtonDefaults
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.navigation.NavHostController
import com.draletix.zeel.R
import com.draletix.zeel.network.model.AddressItem
import com.draletix.zeel.screens.cart.DeliveryItem
import com.draletix.zeel.screens.cart.PaymentItem
import com.draletix.zeel.ui.theme.normal12RT
import com.draletix.zeel.ui.theme.normal14MT
import com.draletix.zeel.ui.theme.normal20BT
import com.draletix.zeel.views.components.BorderCardUi
import com.draletix.zeel.views.components.InnerScreen
import com.draletix.zeel.views.components.primaryBlueColor
import java.net.URLDecoder

/**
 * Three DeliveryItem entries built with default arguments. The screen reads only their positions,
 * not their contents.
 */
val addressList =
listOf(
    DeliveryItem(),
    DeliveryItem(),
    DeliveryItem()
)
/**
 * The list position is the value saved as the payment choice: 0 is "Cash On Delivery" and 1 is
 * "Pay Online". Both entries use the same drawable.
 */
val payCardList =
listOf(
    PaymentItem(R.drawable.coins_purse, "Cash On Delivery"),
    PaymentItem(R.drawable.coins_purse, "Pay Online")
)

@Composable
fun DeliveryCategories(navController: NavHostController, data: String?, address: String?) {
    // -1 matches no list index, so no radio starts out selected.
    val selectedAddress = remember { mutableStateOf(-1) }
    val selectedPayment = remember { mutableStateOf(-1) }
    // Turns '+' into a space and %XX sequences into characters, so "a%2Fb+c" becomes "a/b c"
    // before it reaches DisplayAmount.
    val decodedAddressString = URLDecoder.decode(address, "UTF-8")

    InnerScreen(
        navController = navController,
        title = "Choose Payments",
        isScrollEnabled = true,
    ) {
        // Only indices 0 and 1 pass the check. Each one adds a full-width row holding two 8dp
        // spacers, which is 16dp of empty horizontal space.
        addressList.forEachIndexed { index, pos ->
            if (index <= 1) {
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top
                ) {
                    Spacer(modifier = Modifier.width(8.dp))
                    Spacer(modifier = Modifier.width(8.dp))
                }
            }
        }

        SelectPaymentText("Select Payment Options")
        // Each card's click lambda captures its own index, so tapping anywhere on the second card
        // stores 1.
        payCardList.forEachIndexed { index, pos ->
            SelectPayments(pos, selectedPayment, index) { selectedPayment.value = index }
        }

        // A null data becomes the text "null" through toString(). The payment value is still -1 if
        // the user has not chosen an option.
        DisplayAmount(
            navController,
            data.toString(),
            "Place Order",
            modifier = Modifier.padding(top = 20.dp),
            selectedPayment.value,
            decodedAddressString
        )
    }
}

/**
 * Marks one address as chosen by comparing the shared selectedAddress with this card's index.
 * Every card in a list shares that state, so choosing one clears the others on recomposition.
 */
@Composable
fun AddressCard(
    deliveryItem: AddressItem,
    selectedAddress: MutableState<Int>,
    index: Int,
    onClick: () -> Unit
) {
    BorderCardUi(modifier = Modifier.padding(top = 16.dp), onClick = onClick) {
        Column(
            modifier = Modifier.padding(start = 14.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Row(
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically

            ) {
                // With a null title no text is drawn. The radio button then sits at the start of
                // the row, because only the title text takes the weighted space.
                deliveryItem.title?.let {
                    Text(
                        text = "Delivery to - $it",
                        modifier = Modifier.weight(1f),
                        color = Color(0xFF222222),
                        style = normal14MT
                    )
                }
                RadioButton(selected = selectedAddress.value == index,
                    onClick = {
                        selectedAddress.value = index
                    },
                    colors = RadioButtonDefaults.colors(
                        selectedColor = Color(0xFF898DDA),
                        unselectedColor = Color(0xFF898DDA)
                    )
                )
            }

            // A null address is drawn as an empty string, so the card keeps its padding and
            // height.
            Text(
                text = deliveryItem.address ?: "",
                modifier = Modifier.padding(end = 12.dp, bottom = 16.dp),
                color = Color(0xFF4A4A4A),
                style = normal12RT,
                textAlign = TextAlign.Justify,
            )
        }
    }
}

/**
 * The card click and the radio click both set selectedPayment to index, so either tap gives the
 * same result.
 */
@Composable
fun SelectPayments(
    paymentItem: PaymentItem,
    selectedPayment: MutableState<Int>,
    index: Int,
    onClick: () -> Unit
) {
    BorderCardUi(modifier = Modifier.padding(start = 20.dp, top = 12.dp, end = 20.dp), onClick = onClick) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The weight(1f) on this inner row fills the free width and pushes the radio button to
            // the right edge.
            Row(
                modifier = Modifier.weight(1f),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Image(
                    painter = painterResource(paymentItem.image),
                    contentDescription = "PaymentType image",
                    modifier = Modifier.padding(start = 15.dp),
                )

                Text(
                    text = paymentItem.typeOfPay,
                    modifier = Modifier.padding(start = 25.dp),
                    color = Color(0xFF222222),
                    style = normal14MT
                )
            }
            RadioButton(selected = selectedPayment.value == index,
                onClick = {
                    selectedPayment.value = index
                },
                modifier = Modifier.padding(end = 15.dp),
                colors = RadioButtonDefaults.colors(
                    selectedColor = primaryBlueColor,
                    unselectedColor = primaryBlueColor
                )
            )
        }
    }
}

/**
 * Section heading. The 50dp top padding separates it from the content above it.
 */
@Composable
fun SelectPaymentText(paymentText: String) {
    Text(
        text = paymentText,
        modifier = Modifier.padding(start = 20.dp, top = 50.dp),
        color = primaryBlueColor,
        style = normal20BT
    )
}
