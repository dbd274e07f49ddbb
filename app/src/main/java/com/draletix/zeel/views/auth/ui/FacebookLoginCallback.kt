/*
 * Bridges a Facebook SDK login into Firebase. onSocialDone receives either a FirebaseUser with a
 * null message or a null user with an error text. Cancel and error give fixed texts. Success
 * exchanges the Facebook access token for a Firebase credential and signs in with it.
 */
package com.draletix.zeel.views.auth.ui

import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.login.LoginResult
import com.google.android.gms.tasks.RuntimeExecutionException
import com.google.firebase.auth.FacebookAuthProvider
import com.google.firebase.auth.FirebaseUser
import com.google.firebase.auth.ktx.auth
import com.google.firebase.ktx.Firebase

class FacebookLoginCallback(private val onSocialDone: (FirebaseUser?, String?) -> Unit) :
    FacebookCallback<LoginResult> {
    override fun onCancel() {
        onSocialDone(null, "User Cancelled")
    }

    override fun onError(error: FacebookException) {
        onSocialDone(null, "Login Failed")
    }

    override fun onSuccess(result: LoginResult) {
        val credential = FacebookAuthProvider.getCredential(result.accessToken.token)
        Firebase.auth.signInWithCredential(credential).addOnCompleteListener { task ->
            task.addOnCompleteListener { authTask ->
                try {
                    // Task.result throws RuntimeExecutionException when the task failed. That
                    // exception's message includes the cause's class name, which is matched to
                    // detect an account collision.
                    onSocialDone(authTask.result.user, null)
                } catch (ev: RuntimeExecutionException) {
                    val isEmailUsed =
                        ev.message?.contains("FirebaseAuthUserCollisionException") == true
                    if (isEmailUsed) {
                        onSocialDone(null, "This email was already used for Google Login!")
                    } else {
                        onSocialDone(null, "Facebook Authentication Failed!")
                    }
                }
            }
        }
    }
}
