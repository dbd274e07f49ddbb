/*
 * A Compose form that adds a new address or edits a stored one, with all field values held in
 * AddressViewModel. Each field shows a LiveData value from the view model and sends every edit
 * back through that field's on...Change method, so the view model owns the form state. StateFlow
 * flags decide what is drawn: a spinner while loading, a fetch request, the form, or a step back
 * once a save succeeds. When receivedData names a stored address, the fetched list fills the
 * fields and Submit updates that address; otherwise Submit adds a new one.
 */
package com.draletix.zeel.screens.adress

import android.widget.Toast
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardCapitalization
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavHostController
import com.draletix.zeel.network.model.AddressItem
import com.draletix.zeel.views.auth.ui.UiInputCapsWords
import com.draletix.zeel.views.auth.ui.UiNumbersInput
import com.draletix.zeel.views.components.CenterInProgress
import com.draletix.zeel.views.components.CenterProgress
import com.draletix.zeel.views.components.InnerScreen
import com.draletix.zeel.views.components.PrimaryButtonFull

/**
 * receivedData is read as an address id. Only a value that parses as an Int turns Submit into an
 * update; anything else, including a non-numeric string, makes Submit add an address.
 */
@Composable
fun AddNewAddressScreen(navController: NavHostController, receivedData: String?) {
    // viewModel() ties the AddressViewModel to the nearest ViewModelStoreOwner, so typed values
    // outlive recomposition rather than living in local remember state.
    val viewModel : AddressViewModel = viewModel()
    val context = LocalContext.current
    val keyboardController = LocalSoftwareKeyboardController.current

    val focusRequesterState = remember { mutableStateOf(FocusRequester()) }

    /*Address VM*/
    val isAddressAdding by viewModel.isAddressAdding.collectAsState()
    val isAddressAdded by viewModel.isAddressAdded.collectAsState()
    // Not a delegate: .value is read on each recomposition, and any non-null update response,
    // whatever it holds, counts as a finished update.
    val isAddressUpdated = viewModel.updateAddressResponse.collectAsState().value != null
    val isAddressFetched by viewModel.isAddressFetched.collectAsState()
    val isAddressLoading by viewModel.isAddressLoading.collectAsState()
    val myAddress by viewModel.getMyAddressResponse.collectAsState()
    val message by viewModel.message.collectAsState()
    // observeAsState("") shows an empty string until the LiveData emits, but the type stays
    // nullable, so the fields below still fall back with ?: "".
    val title by viewModel.title.observeAsState("")
    val address by viewModel.yourAddress.observeAsState("")
    val zipCode by viewModel.zipcode.observeAsState("")
    val city by viewModel.city.observeAsState("")
    val state by viewModel.state.observeAsState("")
    val landmark by viewModel.landmark.observeAsState("")
    val phoneNO by viewModel.phNumber.observeAsState("")

    // Fields pass focus in screen order: title, address, landmark, phone, pincode, city, state.
    // The last field points back to itself and closes the keyboard instead.
    val (focusTitle , focusAddress , focusZipcode ,focusCity,focusState ,focusLandmark , focusPhoneNo ) = FocusRequester.createRefs()


    // When editing, prefill the fields from the stored address with the given id, once the list arrives
    LaunchedEffect(myAddress) { if(myAddress != null && receivedData != null){
        // Example: receivedData "12" picks the first item whose id is 12. If no item matches,
        // addressItem is null and no field changes.
        val addressItem = myAddress?.firstOrNull {
            it.id == receivedData.toIntOrNull() }
        // Each setter runs only for a non-null stored value, so a null landmark keeps whatever the
        // view model already holds.
        addressItem?.title?.let { viewModel.onTitleChange(it) }
        addressItem?.address?.let { viewModel.onAddressChange(it) }
        addressItem?.landmark?.let { viewModel.onlandmarkChange(it) }
        addressItem?.phoneNumber?.let { viewModel.onPhoneChanged(it) }
        addressItem?.zipCode?.let { viewModel.onZipcodeChange(it) }
        addressItem?.city?.let { viewModel.onCityChanged(it) }
        addressItem?.state?.let { viewModel.onStateChanged(it) }
    } }

    // The Toast is raised during composition, so clearMessage must follow right away. Otherwise
    // every later recomposition would show the same message again.
    if(message.isNullOrEmpty().not()){
        Toast.makeText(context, "$message", Toast.LENGTH_SHORT).show()
        viewModel.clearMessage()
    }


    InnerScreen(showBackButton = true, title = "Add Address", navController = navController){

        // The spinner replaces the whole form while the list request runs, including in add mode.
        if(isAddressLoading){
            CenterInProgress()
        }
        else{
            // isAddressFetched stops the screen from asking for the list again on every
            // recomposition once a fetch has finished, even one that left the list null.
            if(myAddress == null && !isAddressFetched){
                // This branch draws nothing, so the form appears only after the view model changes
                // myAddress, isAddressFetched or isAddressLoading and the screen recomposes. The
                // list is requested even when adding a new address.
                viewModel.apiGetMyAddress()
            }
            else{
                // The form is built once the address list request has finished. A list that could
                // not be had leaves the fields empty, and an address can still be added.
                Column(
                    modifier = Modifier
                        .fillMaxSize()
                        .verticalScroll(rememberScrollState()),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    // Title and address allow up to 8 lines and are the only fields checked on
                    // Submit.
                    UiInputCapsWords(Modifier.focusRequester(focusTitle),
                        "Title*",
                        "Home/Office",title ?: "", focusTitle , focusAddress,
                        maxLines = 8
                    ){
                        viewModel.onTitleChange(it)
                    }
                    UiInputCapsWords(Modifier.focusRequester(focusAddress),
                        "Address Line*",
                        "A-609, Sunny Villa 20th main",address ?: "",focusAddress,focusLandmark,
                        maxLines = 8){
                        viewModel.onAddressChange(it)
                    }

                    // Landmark has no asterisk and no check, so it may be sent empty.
                    UiInputCapsWords(label = "Landmark",
                        hint = "Sector 6, HSR ",userValue = landmark ?: "",focusRequester = focusLandmark,
                        focusRequesterNextState = focusPhoneNo){
                        viewModel.onlandmarkChange(it)
                    }
                    UiNumbersInput(
                        "PhoneNo",
                        "9876543210",
                        10,
                        userValue = phoneNO ?: "",
                        focusRequester = focusPhoneNo,focusRequesterNextState = focusZipcode ){
                        viewModel.onPhoneChanged(it)
                    }
                    UiNumbersInput(
                        "Pincode",
                        "560103",
                        6,
                        userValue = zipCode ?: "",
                        focusRequester = focusZipcode,focusRequesterNextState = focusCity ){
                        viewModel.onZipcodeChange(it)
                    }

                    UiInputCapsWords(label = "City",
                        hint = "Bangalore",userValue = city ?: "",focusRequester = focusCity,
                        focusRequesterNextState = focusState){
                        viewModel.onCityChanged(it)
                    }
                    // Only the state field uses these options. Done closes the soft keyboard
                    // rather than moving focus onward.
                    val keyboardOptions = KeyboardOptions(
                        capitalization = KeyboardCapitalization.Words,
                        keyboardType = KeyboardType.Text,
                        imeAction = ImeAction.Done
                    )

                    val keyboardActions = KeyboardActions(
                        onDone = {
                            keyboardController?.hide()
                        }
                    )
                    UiInputCapsWords(label = "State",
                        hint = "Karnataka",userValue = state ?: "",focusRequester = focusState,
                        focusRequesterNextState = focusState,keyboardOptions = keyboardOptions,
                        keyboardActions = keyboardActions){
                        viewModel.onStateChanged(it)
                    }

                    // While a save is running, the spinner takes the button's place, so Submit
                    // can't be pressed again until it ends.
                    if(isAddressAdding){
                        CenterProgress()
                    }
                    else{
                        // After a successful add or update, the screen goes back once to where it
                        // was opened from (the address list or the cart).
                        if(isAddressAdded || isAddressUpdated){
                            // The constant key launches the effect one time while this branch
                            // stays composed. Later recompositions don't call popBackStack again.
                            LaunchedEffect(true) { navController.popBackStack() }
                        }
                        else{
                            PrimaryButtonFull(modifier = Modifier.padding(top = 50 .dp , bottom = 30.dp) ,"Submit"){

                                // The checks run in order, so only the first missing field is
                                // reported. Example: title and address both empty moves focus to
                                // the title and shows "Please enter Title". Address is not
                                // mentioned until the title is filled.
                                if(title.isNullOrEmpty()){
                                    focusTitle.requestFocus()
                                    Toast.makeText(context, "Please enter Title", Toast.LENGTH_SHORT)
                                        .show()
                                }
                                else if(address.isNullOrEmpty()){
                                    focusAddress.requestFocus()
                                    Toast.makeText(context, "Please enter Address", Toast.LENGTH_SHORT)
                                        .show()
                                } else {
                                    // A numeric receivedData means edit mode ("null" is sent to add).
                                    if (receivedData?.toIntOrNull() != null){
                                        // The id is parsed again here. The surrounding check
                                        // ensures it is non-null, so the update carries the same
                                        // id that was used to prefill the fields.
                                        viewModel.apiUpdateAddress(
                                            AddressItem(
                                                receivedData.toIntOrNull(),
                                                title,
                                                address,
                                                landmark,
                                                phoneNO,
                                                city,
                                                state,
                                                zipCode
                                            )
                                        )
                                    } else
                                    viewModel.apiAddAddress(
                                        AddressItem(
                                            1,
                                            title,
                                            address,
                                            landmark,
                                            phoneNO,
                                            city,
                                            state,
                                            zipCode
                                        )
                                    )
                                }
                            }
                        }
                    }


                }

            }
        }




    }

}
