// Stand-in for Firebase Auth (its exceptions), written for this project from the app's calls; not the vendor's code.
package com.google.firebase.auth

/**
 * Carries no error code, unlike Firebase's, whose getErrorCode names the failure.
 */
open class FirebaseAuthException(message: String) : Exception(message)

/** An email (or a social account's email) that another account already holds. */
class FirebaseAuthUserCollisionException(message: String) : FirebaseAuthException(message)
