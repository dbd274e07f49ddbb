// Stand-in for Firebase KTX (Firebase), written for this project from the app's calls; not the vendor's code.
package com.google.firebase.ktx

/** The receiver of the ktx entry points (Firebase.auth). */
object Firebase
