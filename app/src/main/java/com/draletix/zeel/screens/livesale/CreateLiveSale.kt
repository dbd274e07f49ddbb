/*
 * Lets the user pick a date, a start and end time and a product, then submits them as a live sale.
 * The picker callbacks write three local text states. On each recomposition those texts are parsed
 * into epoch milliseconds. A product comes from a search-driven horizontal list; tapping a card
 * stores it in ProductsViewModel and opens a confirmation dialog. Both the dialog and the button
 * pass everything to validateAndSubmit. The screen then reacts to LiveSaleViewModel's in-flight,
 * finished and result flows by showing a toast and then either leaving the screen or restoring the
 * button.
 */
package com.draletix.zeel.screens.livesale

import android.app.DatePickerDialog
import android.app.TimePickerDialog
import android.content.Context
import android.widget.Toast
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyHorizontalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Icon
import androidx.compose.material.OutlinedTextField
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.DateRange
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavHostController
import com.draletix.zeel.network.model.LiveSaleItem
import com.draletix.zeel.network.model.ProductItem
import com.draletix.zeel.screens.DialogContent
import com.draletix.zeel.views.auth.login.PlaceHolderForError
import com.draletix.zeel.views.auth.ui.UiDatePicker
import com.draletix.zeel.views.auth.ui.UiInputDoubleTexts
import com.draletix.zeel.views.components.CenterProgress
import com.draletix.zeel.views.components.InnerScreen
import com.draletix.zeel.views.components.PrimaryButtonFull
import com.draletix.zeel.views.shop.ProductCard
import com.draletix.zeel.views.shop.ProductsViewModel
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

@Composable
fun CreateLiveSaleScreen(navController: NavHostController) {
    // LiveSaleViewModel owns the create request and its outcome, while ProductsViewModel supplies
    // the searchable product list and the product the user tapped.
    val viewModel = viewModel<LiveSaleViewModel>()
    val productsViewModel = viewModel<ProductsViewModel>()
    var showDialog by remember { mutableStateOf(false) }
    // This selected product is what gets submitted, and it changes only through
    // onProductForReviewChanged in a card's click handler.
    val productForReview by productsViewModel.productForReview.observeAsState()
    val enteredText by productsViewModel.enteredText.observeAsState(initial = "")
    // These three flows are read together further down: creatingLiveSale marks the request in
    // flight, createdLiveSale marks it finished, and createLiveSale holds the result, where null
    // means failure.
    val createLiveSale by viewModel.createLiveSale.collectAsState()
    val creatingLiveSale by viewModel.creatingLiveSale.collectAsState()
    val createdLiveSale by viewModel.createdLiveSale.collectAsState()
    val isInProgress by productsViewModel.isInProgress.collectAsState()
    val productList by productsViewModel.productsList.collectAsState()
    val errorMessage by viewModel.errorMessage.collectAsState()
    val context = LocalContext.current

    // The calendar is read fresh on every recomposition, so each picker opens at the current date
    // and time, and the minimum date follows the clock.
    val mCalendar = Calendar.getInstance()
    // These texts are the source of truth for the schedule; the Date values below are recomputed
    // from them each time.
    var selectedDateText by remember { mutableStateOf("") }
    var selectedStartTimeText by remember { mutableStateOf("") }
    var selectedEndtimeText by remember { mutableStateOf("") }
    var selectedProductName by remember { mutableStateOf("") }
    val mYear = mCalendar[Calendar.YEAR]
    val mMonth = mCalendar[Calendar.MONTH]
    val mDay = mCalendar[Calendar.DAY_OF_MONTH]
    val myHour = mCalendar[Calendar.HOUR_OF_DAY]
    val myMinute = mCalendar[Calendar.MINUTE]
    // The picker's month is zero-based, hence the +1; picking 5 March 2024 gives pMonth 2 and
    // stores "5/3/2024" without zero padding.
    val mDatePickerDialog = DatePickerDialog(context, { _, pYear, pMonth, pDayOfMonth ->
         selectedDateText = "$pDayOfMonth/${pMonth + 1}/$pYear"
    }, mYear, mMonth, mDay)

    //Start Time Picker
    val mStartTimePickerDialog = TimePickerDialog(context, { _, pHour, pMinute ->
        selectedStartTimeText = "${doubleDigitInt(pHour)}:${doubleDigitInt(pMinute)}"
    }, myHour, myMinute, false)

    //End Time Picker
    val mEndsTimePickerDialog = TimePickerDialog(context, { _, pHour, pMinute ->
        selectedEndtimeText = "${doubleDigitInt(pHour)}:${doubleDigitInt(pMinute)}"
    }, myHour, myMinute, false)

    mDatePickerDialog.datePicker.minDate = mCalendar.timeInMillis
    // When parsing, SimpleDateFormat ignores the pattern's letter counts for separated fields, so
    // an unpadded "5/3/2024 14:07" still parses.
    val workHourFormat = SimpleDateFormat("dd/MM/yyyy HH:mm", Locale.getDefault())

    // A Date is built only when both the date and this time are set; otherwise it stays null.
    val startTime: Date? = if(selectedDateText.isNotEmpty()&&selectedStartTimeText.isNotEmpty()){workHourFormat.parse("$selectedDateText $selectedStartTimeText")}else{null}
    val endTime: Date? = if(selectedDateText.isNotEmpty()&&selectedEndtimeText.isNotEmpty()){workHourFormat.parse("$selectedDateText $selectedEndtimeText")}else{null}

    // 0L is used when a time is missing, but validateAndSubmit stops on any empty text first, so
    // 0L never reaches createLiveSale from this screen.
    val startTimeInMillis = startTime?.time ?: 0L
    val endTimeInMillis = endTime?.time ?: 0L

    InnerScreen(Modifier, false, "Create Live Sale", navController, isScrollEnabled = true){
        UiDatePicker(
            onclick = { mDatePickerDialog.show() },
            Modifier,
            false,
            hintText = "Select Date",
            eg = "20th February 2023 ",
            value = selectedDateText
        ) {
            Icon(imageVector = Icons.Default.DateRange, contentDescription = null)
        }
        UiInputDoubleTexts(
            hintText1 = "Start Time",
            value1 = selectedStartTimeText,
            onclick1 = { mStartTimePickerDialog.show() },
            hintText2 = "End Time",
            value2 = selectedEndtimeText,
            onclick2 = { mEndsTimePickerDialog.show() },
            ) {
            Icon(imageVector = Icons.Default.DateRange, contentDescription = null)
        }

        // Cards are sized from this width: a 360dp screen gives each card 360/2 − 40 = 140dp.
        val screenWidth = LocalConfiguration.current.screenWidthDp.dp

        // Each keystroke is forwarded as the product search text, and the field keeps the user's
        // own text even after a card is chosen.
        OutlinedTextField(
            value = selectedProductName,
            onValueChange = {selectedProductName = it
                            productsViewModel.onEnteredTextChanged(it)
                            },
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 20.dp, vertical = 12.dp),
            label = { Text(text = "Select Product") },
        )

        // While products load, a spinner takes the grid's place.
        if(isInProgress){
            Column(
                modifier = Modifier.fillMaxSize(),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally
            ){
                CircularProgressIndicator(modifier = Modifier.size(36.dp), color = Color.Black)
            }
        }else{
            // A null list draws nothing, and the single fixed row scrolls sideways.
            productList?.let { products ->
                LazyHorizontalGrid(
                    rows = GridCells.Fixed(1),
                    modifier = Modifier
                        .background(color = Color(0xFFF2F2F2))
                        .height(300.dp)
                        .fillMaxHeight(),
                    contentPadding = PaddingValues(10.dp),
                    horizontalArrangement = Arrangement.spacedBy(12.dp),
                    verticalArrangement = Arrangement.spacedBy(10.dp)
                ) {
                    // Tapping a card both selects that product and opens the confirmation dialog.
                    items(products.size) { index ->
                        ProductCard(
                            modifier = Modifier
                                .width(screenWidth / 2 - 40.dp),
                            product = products[index],
                            isNew = false,
                            viewModel = productsViewModel,
                            onClick = {
                                productsViewModel.onProductForReviewChanged(it)
                                showDialog = true
                            }
                        )
                    }
                }
            }
        }

        Spacer(modifier = Modifier.height(40.dp))
        // The submit button is replaced by a spinner while the request runs, and it stays hidden
        // once the sale is created.
        if(creatingLiveSale){
            CenterProgress()
        }else{
            // A finished request with a null result counts as failure and shows errorMessage, once,
            // and the button comes back. A non-null result counts as success and leaves the screen.
            if(createdLiveSale){
                // The Unit key makes this run once each time the branch enters composition. On
                // failure, setting createdLiveSale to false removes the branch and brings the
                // button back, so a later failure can toast again.
                LaunchedEffect(Unit) {
                    if(createLiveSale==null){
                        Toast.makeText(context, errorMessage, Toast.LENGTH_SHORT).show()
                        viewModel.createdLiveSale.value = false
                    }else{
                        Toast.makeText(context, "Live sale scheduled", Toast.LENGTH_SHORT).show()
                        // After success the screen leaves itself, so the button never returns
                        // here.
                        navController.popBackStack()
                    }
                }
            }else{
                // The button submits whichever product was last tapped, without showing the
                // dialog.
                PrimaryButtonFull(
                    modifier = Modifier.padding(bottom = 20.dp),
                    text = "Create Live Sale",
                    onClick = {
                        validateAndSubmit(
                            context,
                            selectedDateText,
                            selectedStartTimeText,
                            selectedEndtimeText,
                            productForReview,
                            viewModel,
                            startTimeInMillis,
                            endTimeInMillis
                        )
                    })
            }
        }
    }

    // The dialog's message is built from the current date and start-time texts, and Confirm runs
    // the same validation as the button.
    if (showDialog){
        // Newlines are stripped so the product name reads inline within the sentence.
        val productName =  productForReview?.product?.replace("\n", "")
        DialogContent(
            titleText = "Confirm Product",
            messageText = "You confirm that you will be going live on $selectedDateText at $selectedStartTimeText" +
                    " hrs for the sale of product - $productName.",
            positiveBtnText = "Confirm",
            negativeBtnText = "Cancel",
            onDismiss = { showDialog = false },
            onClick = {
                showDialog = false
                validateAndSubmit(
                    context,
                    selectedDateText,
                    selectedStartTimeText,
                    selectedEndtimeText,
                    productForReview,
                    viewModel,
                    startTimeInMillis,
                    endTimeInMillis
                )

            })
    }
    // The error placeholder is composed after InnerScreen, outside its content.
    PlaceHolderForError(errorMessage =errorMessage )
}

/**
 * Checks the inputs in a fixed order: date, start time, end time, then product. The first missing
 * one shows its own toast and ends the call, so only one message appears at a time. Only when all
 * four are present is a LiveSaleItem built and handed to the view model, which sets the flows the
 * screen watches.
 */
fun validateAndSubmit(
    context: Context,
    selectedDateText: String,
    selectedStartTimeText: String,
    selectedEndTimeText: String,
    product: ProductItem?,
    viewModel: LiveSaleViewModel,
    startTimeInMillis: Long,
    endTimeInMillis: Long,
) {
    if (selectedDateText.isEmpty()) {
        Toast.makeText(context, "Please Enter the Date", Toast.LENGTH_SHORT).show()
    } else if (selectedStartTimeText.isEmpty()) {
        Toast.makeText(context, "Please Enter the Start Time", Toast.LENGTH_SHORT).show()
    } else if (selectedEndTimeText.isEmpty()) {
        Toast.makeText(context, "Please Enter the End Time", Toast.LENGTH_SHORT).show()
    } else if (product == null) {
        Toast.makeText(context, "Please Select a Product", Toast.LENGTH_SHORT).show()
    } else {
        // Both values are epoch milliseconds in the device's default time zone; the server
        // assigns the room.
        viewModel.createLiveSale(
            LiveSaleItem(
                startTime = startTimeInMillis,
                endTime = endTimeInMillis,
                productId = product.id.toString()
            )
        )
    }
}

/**
 * Pads values below 10 with a leading zero, so 7 becomes "07" and 14 stays "14", keeping times in
 * the HH:mm shape the parser expects.
 */
fun doubleDigitInt(digits: Int): String {
    return if (digits < 10) "0$digits" else "$digits"
}
