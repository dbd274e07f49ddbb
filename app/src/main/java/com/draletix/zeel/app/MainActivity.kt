/*
 * Picks and shows the app's Compose screen, and runs the Razorpay payment callbacks. The UI is set
 * inside a coroutine on MainViewModel's scope and branches on the tokenRefreshed LiveData, a
 * FORCE_STATE intent extra, stored secure values and ZeelApp.instance flags. When tokenRefreshed
 * has neither true nor false, a stored token with a valid user leads to RefreshToken, which forces
 * a Firebase ID token refresh and reports back through onTokenRefreshed, switching the branch. A
 * successful payment sets paymentSuccessful, which swaps the whole tree for PaymentScreen, and
 * sends the Razorpay ids and signature to CartViewModel.updateProductOrder. PaymentScreen waits
 * for the server's order id, then shows the dashboard and opens the thank-you route.
 */
package com.draletix.zeel.app

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import androidx.activity.compose.setContent
import androidx.activity.ComponentActivity
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import androidx.navigation.NavHostController
import androidx.navigation.compose.rememberNavController
import com.google.android.gms.tasks.Task
import com.google.firebase.auth.FirebaseUser
import com.google.firebase.auth.GetTokenResult
import com.google.firebase.auth.ktx.auth
import com.google.firebase.ktx.Firebase
import com.razorpay.ExternalWalletListener
import com.razorpay.PaymentData
import com.razorpay.PaymentResultWithDataListener
import com.draletix.zeel.ZeelApp
import com.draletix.zeel.network.model.UpdateOrderRequest
import com.draletix.zeel.ui.theme.ZeelTheme
import com.draletix.zeel.utils.immersive
import com.draletix.zeel.utils.storage.getSecureData
import com.draletix.zeel.utils.storage.getSecureDataBool
import com.draletix.zeel.views.cart.CartViewModel
import com.draletix.zeel.views.dashboard.UserDashboard
import com.draletix.zeel.views.intro.zeelSplashScreenUi
import com.draletix.zeel.views.launch.AppScreens
import com.draletix.zeel.views.launch.launchScreen
import kotlinx.coroutines.launch
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import com.draletix.zeel.navigation.ProfileNavigation
import kotlinx.coroutines.delay

class MainActivity : ComponentActivity() , PaymentResultWithDataListener,
    ExternalWalletListener {
    /**
     * This is Compose state, so setting it in onPaymentSuccess recomposes the setContent lambda
     * and replaces the current screen with PaymentScreen; only this class can set it.
     */
    var paymentSuccessful by mutableStateOf(false)
        private set
    /**
     * Assigned in onCreate before setContent, and both PaymentScreen and onPaymentSuccess depend
     * on it being set.
     */
    private lateinit var cartViewModel: CartViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Works together with the insets listener below, which pads the content view by the
        // keyboard height.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)

        val mainViewModel: MainViewModel = ViewModelProvider(this).get(MainViewModel::class.java)

        cartViewModel = ViewModelProvider(this).get(CartViewModel::class.java)


        // viewModelScope runs on the main dispatcher, so setContent and the listener setup run on
        // the UI thread.
        mainViewModel.viewModelScope.launch {
            setContent  {
                ZeelTheme {
                    if(paymentSuccessful) {
                        PaymentScreen(cartViewModel)
                    }
                    else {
                        val context: Context = LocalContext.current
                        val activity = (context as Activity)
                        activity.immersive(isDarkMode = true)
                        val controller = rememberNavController()
                        var tokenRefreshed = mainViewModel.tokenRefreshed.observeAsState(false)
                        if (tokenRefreshed.value == true) {
                            screenMoveToHome(controller = controller)
                        } else if (intent.hasExtra("FORCE_STATE")) {
                            // A FORCE_STATE other than 1 composes nothing in this branch, so the
                            // screen stays empty until tokenRefreshed becomes true.
                            val s = intent.getIntExtra("FORCE_STATE", 0)
                            if (s == 1) {
                                screenMoveToHome(controller = controller)
                            }
                        } else if (tokenRefreshed.value == false) {
                            launchScreen(startDestination = AppScreens.ScreenLaunch.route)
                        } else {
                            // This last branch runs only when tokenRefreshed holds null, because
                            // the initial value passed to observeAsState is false.
                            var userValid = getSecureDataBool(this@MainActivity, "userValid")
                            var authToken = getSecureData(this@MainActivity, "userToken")
                            // With no stored token, the dashboard opens only when ZeelApp holds an
                            // in-memory token and the user is marked valid; otherwise the launch
                            // or login flow opens.
                            if (authToken.isNullOrEmpty()) {
                                if (!ZeelApp.instance.token.isNullOrEmpty() && userValid) {
                                    UserDashboard(controller = rememberNavController())
                                } else {
                                    // The logout flag is cleared as it is read, so only the first
                                    // composition after a logout opens the login screen; later
                                    // ones open the launch route.
                                    if (ZeelApp.instance.isDoLogout == true) {
                                        ZeelApp.instance.isDoLogout = false
                                        launchScreen(startDestination = AppScreens.LoginScreen.route)
                                    } else launchScreen(startDestination = AppScreens.ScreenLaunch.route)
                                }
                            } else {
                                // A stored token with a valid user shows the splash and a spinner
                                // while RefreshToken runs, and its result moves tokenRefreshed to
                                // true (home) or false (launch screen).
                                if (userValid) {
                                    val splashProgress = remember { mutableStateOf(0f) }
                                    Box(
                                        modifier = Modifier.fillMaxSize(),
                                        contentAlignment = Alignment.BottomCenter
                                    ) {
                                        zeelSplashScreenUi(radius = splashProgress.value)
                                        CircularProgressIndicator(
                                            modifier = Modifier
                                                .padding(bottom = 24.dp)
                                                .size(36.dp),
                                            color = Color.Black
                                        )
                                    }
                                    // RefreshToken is called during composition, so every
                                    // recomposition of this branch starts another getIdToken
                                    // request.
                                    RefreshToken(mainViewModel)
                                } else {
                                    launchScreen(startDestination = AppScreens.LoginScreen.route)
                                }
                            }
                        }
                    }
                }
            }
            // The bottom padding follows the IME height, for example 300 px while the keyboard is
            // open and 0 once it closes. The insets are returned unconsumed, so child views still
            // receive them.
            ViewCompat.setOnApplyWindowInsetsListener(findViewById<View>(android.R.id.content)!!) { view, insets ->
                val imeBottom = insets.getInsets(WindowInsetsCompat.Type.ime()).bottom
                view.setPadding(
                    view.paddingLeft,
                    view.paddingTop,
                    view.paddingRight,
                    imeBottom
                )
                insets
            }
        }

    }


    @Composable
    fun screenMoveToHome(controller: NavHostController) {
        UserDashboard(controller)
    }

    @Composable
    fun RefreshToken(mainViewModel: MainViewModel) {
        // Next, to refresh an ID token, call getIdToken with forceRefresh set to true.
        val currentUser: FirebaseUser? = Firebase.auth.currentUser
        // With no signed-in user, the session and cached token are cleared and false is reported,
        // which leads to the launch screen.
        if (currentUser == null) {
            Firebase.auth.signOut()
            ZeelApp.instance.token = null
            mainViewModel.onTokenRefreshed(false)
        } else {
            // forceRefresh true fetches a new token from Firebase instead of the cached one, and
            // the listener runs later, after the request completes.
            currentUser.getIdToken(true)
                .addOnCompleteListener { task: Task<GetTokenResult?> ->
                    if (task.isSuccessful) {
                        val idToken: String? = task.result?.token
                        // A successful task with a null token reports nothing, so tokenRefreshed
                        // keeps its value and the splash stays on screen.
                        if (idToken != null) {
                            ZeelApp.instance.token = idToken
                            mainViewModel.token.value = idToken
                            mainViewModel.onTokenRefreshed(true)
                        }
                    } else {
                        Firebase.auth.signOut()
                        ZeelApp.instance.token = null
                        mainViewModel.token.value = null
                        mainViewModel.onTokenRefreshed(false)
                    }
                }
        }
    }

    /**
     * The flag is set before the request is sent, so PaymentScreen is already collecting
     * CartViewModel's flows when the reply arrives. If paymentData is null, all three fields go
     * into the request as null.
     */
    override fun onPaymentSuccess(razorpayPaymentID: String?, paymentData: PaymentData?){
        paymentSuccessful = true
        val orderId = paymentData?.orderId
        val paymentId = paymentData?.paymentId
        val sign = paymentData?.signature

        val request = UpdateOrderRequest(
            razorpayPaymentId = paymentId, razorpayOrderId = orderId, razorpaySignature = sign)

        cartViewModel.updateProductOrder(request)
    }

    override fun onExternalWalletSelected(walletName: String?, paymentData: PaymentData?) {

    }

    override fun onPaymentError(code: Int, response: String?, paymentData: PaymentData?) {

    }

}

/**
 * Shows the confirming spinner while isInProgress is true. Once onUpdateOrder emits an order id,
 * it waits 100 ms, then shows the dashboard and navigates to the thank-you route; for example,
 * order id 57 gives "thank_you_screen/57".
 */
@Composable
fun PaymentScreen(viewModel: CartViewModel) {

    // remember keeps the flag across recompositions, and nothing here resets it to false once set.
    var paymentConfirmed by remember { mutableStateOf(false) }

    // This controller belongs to PaymentScreen alone and is separate from the one created in
    // onCreate.
    val navController = rememberNavController()
    // StateFlow to observe the onPayResult value from the ViewModel
    val onPayResult by viewModel.isInProgress.collectAsState()
    // The order id the server answers once it has verified the payment
    val orderId by viewModel.onUpdateOrder.collectAsState()

    // Track payment state changes using LaunchedEffect
    LaunchedEffect(orderId) {
        // The effect restarts whenever orderId changes, and the paymentConfirmed check stops a
        // second confirmation after the first.
        if (orderId != null && !paymentConfirmed) {
            delay(100)
            paymentConfirmed = true // Trigger navigation after confirmation
        }
    }
    // The spinner shows only while payment is in progress and the delay has not yet finished.
    if (onPayResult && !paymentConfirmed) {
        CircularProgressBar()
    }

       if (paymentConfirmed) {
            UserDashboard(navController)
            // Effects run after the composition is applied, so this navigate call comes after
            // UserDashboard has been composed with the same controller. The Unit key makes it run
            // once for as long as this branch stays in composition.
            LaunchedEffect(Unit) { navController.navigate(ProfileNavigation.ThankYouScreen.route + "/" + orderId) }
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
            // The bottom padding on an empty Spacer works as a 30 dp vertical gap between the text
            // and the indicator.
            Spacer(modifier = Modifier.padding(bottom = 30.dp))
            CircularProgressIndicator()
        }
    }
