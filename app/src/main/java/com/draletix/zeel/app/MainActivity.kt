package com.draletix.zeel.app

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.navigation.compose.rememberNavController
import com.draletix.zeel.navigation.ProfileNavigation
import com.draletix.zeel.views.cart.CartViewModel
import kotlinx.coroutines.delay

@Composable
fun PaymentScreen(viewModel: CartViewModel) {

    // remember keeps the flag across recompositions, and nothing here resets it to false once set.
    var paymentConfirmed by remember { mutableStateOf(false) }

    val navController = rememberNavController()
    // StateFlow to observe the onPayResult value from the ViewModel
    val onPayResult by viewModel.isInProgress.collectAsState()

    // Track payment state changes using LaunchedEffect
    LaunchedEffect(onPayResult) {
        // LaunchedEffect restarts when onPayResult changes, so if progress turns false within the
        // 100 ms delay the coroutine is cancelled and paymentConfirmed stays false.
        if (onPayResult && !paymentConfirmed) {
            delay(100)
            paymentConfirmed = true // Trigger navigation after confirmation
        }
    }
    // The spinner shows only while payment is in progress and the delay has not yet finished.
    if (onPayResult && !paymentConfirmed) {
        CircularProgressBar()
    }

       if (paymentConfirmed) {
            navController.navigate(ProfileNavigation.ThankYouScreen.route + "/someOrderId")
        }

}

    @Composable
    fun CircularProgressBar() {
        // The two paddings add up, so the top offset is 300 + 16 = 316 dp.
        Column(
            modifier = Modifier
                .padding(top = 300.dp)
                .padding(16.dp)
                .fillMaxWidth(),
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.Center
        ) {
            Text(
                text = "Confirming Payment...",
                color = MaterialTheme.colors.primary,
                style = MaterialTheme.typography.h6
            )
            Spacer(modifier = Modifier.padding(bottom = 30.dp))
            CircularProgressIndicator()
        }
    }
