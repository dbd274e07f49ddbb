package com.draletix.zeel.views.auth.ui

import com.google.firebase.auth.AuthCredential
import com.google.firebase.auth.AuthResult
import com.google.firebase.auth.ktx.auth
import com.google.firebase.ktx.Firebase

internal fun AuthCredential.signInWithAuthCredential(
    onAuthComplete: (AuthResult) -> Unit
) {
    Firebase.auth.signInWithCredential(this).addOnCompleteListener {
        // Task.result throws when sign-in failed, so it is read, and onAuthComplete run, only on success.
        if (it.isSuccessful) it.result?.let(onAuthComplete)
    }
}
