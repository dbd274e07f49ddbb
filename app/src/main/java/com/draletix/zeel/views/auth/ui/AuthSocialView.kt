/*
 * Adds Google and Facebook sign-in buttons. Google uses an activity-result launcher, and its ID
 * token becomes a Firebase credential. Facebook uses LoginManager's result contract with a
 * callback manager that stays the same across recompositions. Its callback is registered and
 * removed by a DisposableEffect. Both paths finish by calling onSocialAccountSelected.
 */
package com.draletix.zeel.views.auth.ui

import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.facebook.CallbackManager
import com.facebook.login.LoginManager
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.common.api.ApiException
import com.google.firebase.auth.FirebaseUser
import com.google.firebase.auth.GoogleAuthProvider

import com.draletix.zeel.R
import com.draletix.zeel.ui.theme.normal14RT

/**
 * Google and Facebook sign-in. Either account is signed in to Firebase with its credential, and
 * onSocialAccountSelected gets the Firebase user, or null and an error message.
 */
@Composable
fun AuthSocialView(title: String, onSocialAccountSelected: (FirebaseUser?, String?) -> Unit) {
    val context = LocalContext.current

    // The launcher must be created during composition, not in the click handler, so it can deliver
    // the result back to this composable.
    val googleLauncher = rememberLauncherForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        try {
            // A cancelled or failed pick makes getResult throw ApiException, which the catch below
            // reports.
            val account = GoogleSignIn.getSignedInAccountFromIntent(result.data).getResult(ApiException::class.java)
            // Only the ID token is used; the access-token argument is null.
            GoogleAuthProvider.getCredential(account.idToken, null).signInWithAuthCredential {
                // A null result from the credential sign-in is reported as a Google failure with
                // no user.
                onSocialAccountSelected(it?.user, if (it == null) "Google Authentication Failed!" else null)
            }
        } catch (e: ApiException) {
            onSocialAccountSelected(null, "Google Authentication Failed!")
        }
    }

    val loginManager = LoginManager.getInstance()
    // Remembered so the result contract and the registered callback use the same CallbackManager
    // across recompositions.
    val callbackManager = remember { CallbackManager.Factory.create() }
    val facebookLauncher = rememberLauncherForActivityResult(
        loginManager.createLogInActivityResultContract(callbackManager), FacebookAccountPickerResult
    )
    DisposableEffect(callbackManager) {
        // Keyed on the remembered callbackManager, so registration happens once. The callback
        // keeps the first onSocialAccountSelected it was given, even if a later recomposition
        // passes a new lambda.
        loginManager.registerCallback(callbackManager, FacebookLoginCallback(onSocialAccountSelected))
        // The returned CallbackDisposable is what runs when this composable leaves composition.
        CallbackDisposable(loginManager, callbackManager)
    }

    Column(modifier = Modifier.fillMaxWidth().padding(top = 20.dp), horizontalAlignment = Alignment.CenterHorizontally) {
        Text(text = title, color = Color(0xFF6D7278), style = normal14RT)
        Row(modifier = Modifier.padding(top = 12.dp), horizontalArrangement = Arrangement.spacedBy(24.dp)) {
            Image(
                painter = painterResource(R.drawable.google),
                contentDescription = "Google",
                modifier = Modifier.size(40.dp).clickable {
                    val options = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                        .requestIdToken(context.getString(R.string.default_web_client_id))
                        .requestEmail()
                        .build()
                    // A new sign-in client is built on each tap from the current options.
                    googleLauncher.launch(GoogleSignIn.getClient(context, options).signInIntent)
                }
            )
            Image(
                painter = painterResource(R.drawable.facebook),
                contentDescription = "Facebook",
                modifier = Modifier.size(40.dp).clickable { facebookLauncher.launch(listOf("email", "public_profile")) }
            )
        }
    }
}
