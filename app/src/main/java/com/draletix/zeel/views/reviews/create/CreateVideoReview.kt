/*
 * Renders a searchable two-column product grid and, when a card is clicked, asks for confirmation
 * before navigating to the review upload route for the chosen product. Search text, the product
 * list, the progress flag, the error message and the selected product all come from a shared
 * ProductsViewModel. Local Compose state only decides whether the dialog is shown. The selected
 * product must be stored in the view model before the dialog opens, because both the dialog title
 * and the navigation target read it.
 */
package com.draletix.zeel.views.reviews.create

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.OutlinedTextField
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavHostController

import com.draletix.zeel.navigation.ProfileNavigation
import com.draletix.zeel.screens.DialogContent
import com.draletix.zeel.views.auth.login.PlaceHolderForError
import com.draletix.zeel.views.components.InnerScreen
import com.draletix.zeel.views.shop.ProductCard
import com.draletix.zeel.views.shop.ProductsViewModel

@Composable
fun CreateVideoReviewScreen(navController: NavHostController) {
    val viewModel: ProductsViewModel = viewModel()
    // The initial value "" keeps the text field non-null until the LiveData emits.
    val enteredText = viewModel.enteredText.observeAsState("")
    // With no initial value this stays null until a product is selected, so readers below fall
    // back with ?. and ?:.
    val productForReview = viewModel.productForReview.observeAsState()

    val isProgress = viewModel.isInProgress.collectAsState()
    val products = viewModel.productsList.collectAsState()
    val errorMessage = viewModel.errorMessage.collectAsState()

    val showRulesDialog = remember { mutableStateOf(false) }
    // This delegates to the same MutableState as showRulesDialog, so both names read and write a
    // single flag.
    var showFeedbackDialog by showRulesDialog
    InnerScreen(navController = navController, title = "Add Video Review", showBackButton = true) {
        OutlinedTextField(
            value = enteredText.value,
            onValueChange = {
                viewModel.onEnteredTextChanged(it)
            },
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 20.dp, vertical = 12.dp),
            label = { Text(text = "Search") }
        )
        // While loading, the spinner replaces the grid entirely, so the list is not drawn until
        // isInProgress turns false.
        if (isProgress.value) {
            Column(
                modifier = Modifier.fillMaxSize(),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                CircularProgressIndicator(
                    modifier = Modifier.size(36.dp),
                    color = Color.Black
                )
            }
        } else {

            // A null list renders nothing below the search field.
            products.value?.let {
                LazyVerticalGrid(
                    columns = GridCells.Fixed(2),
                    modifier = Modifier
                        .background(Color(0xFFF2F2F2))
                        .fillMaxHeight(),
                    contentPadding = PaddingValues(10.dp),
                    reverseLayout = false,
                    verticalArrangement = Arrangement.spacedBy(10.dp),
                    horizontalArrangement = Arrangement.spacedBy(12.dp)
                ) {
                    items(it.size) { index ->
                        ProductCard(
                            Modifier,
                            it[index],
                            false,
                            viewModel
                        ) {
                            // The selection is saved before the flag is set, so the dialog's title
                            // and the confirm route can see the chosen product.
                            viewModel.onProductForReviewChanged(it)
                            showFeedbackDialog = true
                        }
                    }
                }
            }
        }
    }
    // The dialog is composed outside InnerScreen, so it is not placed inside the screen's content
    // layout.
    if (showFeedbackDialog) {
        DialogContent(
            titleText = productForReview.value?.product ?: "Add Review",
            messageText = "Would you like to add your review for this product?",
            positiveBtnText = "Confirm",
            negativeBtnText = "Cancel",
            onDismiss = {
                showFeedbackDialog = false
            }
        ) {
            // The dialog is closed before navigating. For a product whose id is 42, the target is
            // ProfileNavigation.UploadReview.route followed by "/42".
            showFeedbackDialog = false
            navController.navigate(
                ProfileNavigation.UploadReview.route + "/" + productForReview.value?.id
            )
        }
    }
    // The error placeholder is composed on every pass regardless of loading or dialog state and
    // receives the State object itself, not its current value.
    PlaceHolderForError(errorMessage = errorMessage)
}
