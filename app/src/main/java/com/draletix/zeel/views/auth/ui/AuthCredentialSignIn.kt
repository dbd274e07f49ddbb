package com.draletix.zeel.views.auth.ui

import com.google.firebase.auth.AuthCredential
import com.google.firebase.auth.AuthResult
import com.google.firebase.auth.ktx.auth
import com.google.firebase.ktx.Firebase

internal fun AuthCredential.signInWithAuthCredential(
    onAuthComplete: (AuthResult?) -> Unit
) {
    Firebase.auth.signInWithCredential(this).addOnCompleteListener {
        // Task.result throws when sign-in failed, so it is read only on success; a failure gives null.
        onAuthComplete(if (it.isSuccessful) it.result else null)
    }
}
