/*
 * Runs a two-step logout flow in Compose, driven by two LiveData flags on a BaseViewModel. While
 * logoutChange is true, a confirmation dialog is shown. Confirming it sets logoutConfirmed, which
 * signs out of Firebase, clears the stored token and secure data, and resets the flag. The flow
 * then either relaunches MainActivity or navigates to the logout route. getActivity locates the
 * hosting MainActivity for the relaunch.
 */
package com.draletix.zeel.utils

import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import androidx.activity.ComponentActivity
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.platform.LocalContext
import androidx.navigation.NavHostController
import com.google.firebase.auth.ktx.auth
import com.google.firebase.ktx.Firebase
import com.draletix.zeel.ZeelApp
import com.draletix.zeel.app.MainActivity
import com.draletix.zeel.screens.DialogContent
import com.draletix.zeel.utils.storage.clearSecureData
import com.draletix.zeel.utils.storage.saveSecureData
import com.draletix.zeel.views.components.base.BaseViewModel
import com.draletix.zeel.views.components.navigateToLogout

// Walks down the ContextWrapper chain until an Activity of the requested type is found.
inline fun <reified Activity: ComponentActivity> Context.getActivity(): Activity? {
    // The receiver itself is checked first, because the loop only tests each unwrapped base
    // context.
    if (this is Activity) return this
    var context = this
    while (context is ContextWrapper) {
        context = context.baseContext
        if (context is Activity) return context
    }
    // Reached when the wrapper chain ends without a match, e.g. for a plain non-wrapper context of
    // another type.
    return null
}

@Composable
fun HandleLogout(viewModel: BaseViewModel, navController: NavHostController, shouldRestart: Boolean = false) {
    val context = LocalContext.current
    // Both flags read as false until their LiveData emits, so nothing is shown on first
    // composition.
    val logoutChange by viewModel.logoutChange.observeAsState(false)
    val logoutConfirmed by viewModel.logoutConfirmed.observeAsState(false)

    LogoutChanged(logoutChange, viewModel)
    LogoutConfirmed(logoutConfirmed, viewModel, context, navController, shouldRestart)
}

@Composable
fun LogoutChanged(logoutChange: Boolean, viewModel: BaseViewModel) {
    if (logoutChange) {
        DialogContent(
            titleText = "Logging Out",
            messageText = "Are you sure you want to log out?",
            positiveBtnText = "Logout",
            negativeBtnText = "Cancel",
            onDismiss = {
                viewModel.onLogoutChanged(false)
            },
            onClick = {
                viewModel.onLogoutConfirmed(true)
            }
        )
    }
}

@Composable
fun LogoutConfirmed(logoutConfirmed: Boolean, viewModel: BaseViewModel, context: Context, navController: NavHostController, shouldRestart: Boolean) {
    // This work runs during composition, so resetting the flag below is what stops it repeating on
    // the next recomposition.
    if (logoutConfirmed) {
        Firebase.auth.signOut()
        ZeelApp.instance.token = null
        saveSecureData(context, "userToken", "")
        clearSecureData(context)
        viewModel.onLogoutConfirmed(false)

        if (shouldRestart) {
            // The flag is set on the app instance before the activity is replaced.
            ZeelApp.instance.isDoLogout = true
            RestartApp()
        } else {
            navigateToLogout(navController)
        }
    }
}

@Composable
fun RestartApp(forcedState: Int? = null) {
    val context = LocalContext.current
    val activity = context.getActivity<MainActivity>()
    val intent = Intent(activity, MainActivity::class.java)

    // The FORCE_STATE extra is added only when a state is passed.
    forcedState?.let { intent.putExtra("FORCE_STATE", it) }

    // The new MainActivity is started before the current one finishes.
    activity?.startActivity(intent)
    activity?.finish()
}
