// Stand-in for Firebase Auth (AuthResult), written for this project from the app's calls; not the vendor's code.
package com.google.firebase.auth

class AuthResult internal constructor(val user: FirebaseUser?)
