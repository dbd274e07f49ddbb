// Stand-in for Firebase Storage (FirebaseStorage), written for this project from the app's calls; not the vendor's code.
package com.google.firebase.storage

/** Stores objects in the app's files dir, under firebase-storage/. */
class FirebaseStorage private constructor() {
    fun getReference(location: String): StorageReference = StorageReference(location.trim('/'))

    companion object {
        // A new instance on each call; Firebase keeps one per app.
        @JvmStatic
        fun getInstance(): FirebaseStorage = FirebaseStorage()
    }
}
