// Stand-in for Firebase (FirebaseApp), written for this project from the app's calls; not the vendor's code.
package com.google.firebase

import android.content.Context
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource

/** Holds the app's context; auth and storage keep their data in its files dir. */
class FirebaseApp private constructor(internal val context: Context) {
    companion object {
        private var default: FirebaseApp? = null

        internal val instance: FirebaseApp
            get() = default ?: throw IllegalStateException("Default FirebaseApp is not initialized")

        /**
         * Replaces the default on every call and reads no options; Firebase returns null when
         * resources hold no options.
         */
        @JvmStatic
        fun initializeApp(context: Context): FirebaseApp? =
            FirebaseApp(context.applicationContext ?: context).also { default = it }
    }
}

/** Runs the work now and gives a completed Task; its listeners run on the main looper. */
internal fun <T> task(work: () -> T): Task<T> {
    val source = TaskCompletionSource<T>()
    try {
        source.setResult(work())
    } catch (e: Exception) {
        source.setException(e)
    }
    return source.task
}
