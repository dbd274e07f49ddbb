// Stand-in for Firebase Auth (GetTokenResult), written for this project from the app's calls; not the vendor's code.
package com.google.firebase.auth

class GetTokenResult internal constructor(val token: String?)
