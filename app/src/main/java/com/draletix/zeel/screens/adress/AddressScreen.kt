/*
 * Shows the user's saved addresses from AddressViewModel state and lets the user add, edit or
 * delete one. AddressScreen collects the view model's loading flag, address list, fetched flag and
 * message flows, and asks for the list once on first composition. It then shows a spinner,
 * nothing, or a LazyColumn of AddressBodyBar rows. Each row either navigates to the AddAddress
 * route with the item's id, or asks the view model to remove the address and update its list. The
 * "Add New Address" button uses the same route, passing the literal segment null in place of an
 * id.
 */
package com.draletix.zeel.screens.adress

import android.widget.Toast
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavHostController
import com.draletix.zeel.R
import com.draletix.zeel.navigation.ProfileNavigation
import com.draletix.zeel.network.model.AddressItem
import com.draletix.zeel.ui.theme.normal11RT
import com.draletix.zeel.ui.theme.normal15MT
import com.draletix.zeel.views.components.BorderCardUi
import com.draletix.zeel.views.components.CenterInProgress
import com.draletix.zeel.views.components.InnerScreen
import com.draletix.zeel.views.components.MultipleTextButton
import com.draletix.zeel.views.components.primaryBlueColor

@Composable
fun AddressScreen(navController: NavHostController) {
    // viewModel() returns the instance scoped to the nearest ViewModelStoreOwner, so the same view
    // model and its flows are reused across recompositions.
    val viewModel: AddressViewModel = viewModel()

    val isLoading = viewModel.isAddressLoading.collectAsState().value
    val addressList = viewModel.getMyAddressResponse.collectAsState().value
    val isAddressFetched by viewModel.isAddressFetched.collectAsState()
    val messages = viewModel.message.collectAsState().value
    var context = LocalContext.current

    // The toast is raised during composition, and clearMessage is called right after it, so a
    // given message is acted on in the same pass that reads it.
    if (!messages.isNullOrEmpty()) {
        Toast.makeText(context, messages, Toast.LENGTH_SHORT).show()
        viewModel.clearMessage()
    }
    // The key is the constant true, so this effect runs only when AddressScreen enters
    // composition, not on later recompositions.
    LaunchedEffect(key1 = true) {
        viewModel.apiGetMyAddress()
    }

    InnerScreen(showBackButton = true, title = "Address", navController = navController) {

        // Display loading spinner
        if (isLoading) {
            CenterInProgress()
        } else {
            // A null list after loading has ended gets a second fetch, but only while
            // isAddressFetched is false. This call is made directly from composition, so it
            // repeats on each recomposition in that state until the flag or the list changes.
            if (addressList == null) {
                if (!isAddressFetched) {
                    viewModel.apiGetMyAddress()
                }
            } else {
                LazyColumn {
                    // Rows are built by index into the current list, so removing an item shifts
                    // every later row up by one position.
                    items(addressList.size) { index ->
                        AddressBodyBar(addressList[index], viewModel, navController)
                    }
                }
            }
        }

        // The box centres the button, but its padding is start 0dp and end 20dp, so the button
        // sits 10dp left of the true centre.
        Box(
            modifier = Modifier.fillMaxWidth(),
            contentAlignment = Alignment.Center
        ) {
            // The click builds the route as AddAddress.route + "/null", the same shape that the
            // edit icon builds with a real id.
            MultipleTextButton(
                text = "Add New Address",
                modifier = Modifier.padding(start = 0.dp,
                    top = 20.dp,
                    end = 20.dp,
                    bottom = 10.dp),
                shape = RoundedCornerShape(20.dp),
                backgroundColor = primaryBlueColor,
                textColor = Color.White,
                icon = R.drawable.ic_icon__add_address,
                iconSize = 14.dp,
                padding = 13.dp,
                leftPadding = 13.dp, rightPadding = 13.dp,
                onClick = {
                    navController.navigate(ProfileNavigation.AddAddress.route+"/null")
                }
            )
        }


    }
}


@Composable
fun AddressBodyBar(
    addressItem: AddressItem,
    viewModel: AddressViewModel,
    navController: NavHostController
) {

    // The card's own onClick is empty, so tapping the card does nothing. Only the edit and delete
    // icons act.
    BorderCardUi(
        contentColor = Color.White,
        shape = RoundedCornerShape(20.dp),
        onClick = {},
        content = {
            Column(
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.Start,
            ) {
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(start = 12.dp, top = 15.dp),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically
                ) {

                    Image(
                        painter = painterResource(R.drawable.ic_icon__home_icon),
                        contentDescription = ""
                    )
                    // With a null title the header row shows only the home icon.
                    addressItem.title?.let {
                        Text(
                            text = it,
                            modifier = Modifier.padding(start = 10.dp),
                            color = Color(0xFF222222),
                            textAlign = TextAlign.Justify,
                            style = normal15MT,
                        )
                    }
                }

                Column(
                    modifier = Modifier.padding(start = 40.dp),
                    verticalArrangement = Arrangement.Center,
                    horizontalAlignment = Alignment.Start
                ) {
                    // The detail line appears only when both address and zipCode are non-null.
                    // phoneNumber is not checked, so a null phone number is rendered as the text
                    // null, e.g. "12 Main St, 40001, null".
                    addressItem.address?.let {
                        addressItem.zipCode?.let { zipCode ->
                            Text(
                                text = "${it}, ${zipCode}, ${addressItem.phoneNumber}",
                                modifier = Modifier.padding(top = 15.dp, end = 40.dp),
                                color = Color(0xFF4A4A4A),
                                textAlign = TextAlign.Justify,
                                style = normal11RT,
                            )
                        }
                    }
                }
                Row(
                    modifier = Modifier
                        .padding(top = 3.dp, end = 12.dp, bottom = 15.dp)
                        .fillMaxWidth(),
                    horizontalArrangement = Arrangement.End,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Icon(
                        painter = painterResource(R.drawable.ic_icon__edit_),
                        contentDescription = "",
                        modifier = Modifier
                            .clickable {
                                // A null id is interpolated as the text null, giving route +
                                // "/null", which is the same route the add button uses.
                                navController.navigate(ProfileNavigation.AddAddress.route+"/"+addressItem.id)
                            }
                            .padding(10.dp),
                        tint = primaryBlueColor
                    )

                    Icon(
                        painter = painterResource(R.drawable.ic_icon__trash_icon),
                        contentDescription = "",
                        modifier = Modifier
                            .clickable {
                                // The remove request is sent only when the item has an id.
                                // updateAddresslist still runs for every tap, after the request is
                                // issued, whether or not an id was present.
                                addressItem.id?.let { viewModel.apiRemoveAddress(it) }
                                viewModel.updateAddresslist(addressItem)
                            }
                            .padding(10.dp),
                        tint = primaryBlueColor
                    )
                }
            }
        }
    )

}
