// Stand-in for Firebase Auth (AuthCredential and its providers), written for this project from the app's
// calls; not the vendor's code.
package com.google.firebase.auth

/**
 * A provider's token. When the token is a JWT (as Google ID tokens are), its "email" and "name" claims
 * name the account; otherwise the token itself does.
 */
open class AuthCredential internal constructor(internal val provider: String, internal val token: String)

object FacebookAuthProvider {
    fun getCredential(accessToken: String): AuthCredential = AuthCredential("facebook.com", accessToken)
}

object GoogleAuthProvider {
    /**
     * Both tokens null give an empty token here; Firebase throws instead.
     */
    fun getCredential(idToken: String?, accessToken: String?): AuthCredential =
        AuthCredential("google.com", idToken ?: accessToken.orEmpty())
}
