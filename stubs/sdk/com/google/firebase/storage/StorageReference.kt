// Stand-in for Firebase Storage (StorageReference), written for this project from the app's calls; not the vendor's code.
package com.google.firebase.storage

import android.net.Uri
import com.google.android.gms.tasks.Task
import com.google.firebase.FirebaseApp
import com.google.firebase.task
import java.io.File
import java.io.FileNotFoundException

/** An object at filesDir/firebase-storage/<path>; its download URL is that file's file:// Uri. */
class StorageReference internal constructor(private val path: String) {
    private val file get() = File(FirebaseApp.instance.context.filesDir, "firebase-storage/$path")

    fun child(pathString: String): StorageReference = StorageReference(path + "/" + pathString.trim('/'))

    /** Copies the Uri's bytes (read through the content resolver) into the object. */
    fun putFile(uri: Uri): Task<StorageReference> = task {
        // Copies on the calling thread before returning; Firebase's putFile uploads in the
        // background and gives an UploadTask.
        val input = FirebaseApp.instance.context.contentResolver.openInputStream(uri)
            ?: throw FileNotFoundException(uri.toString())
        file.parentFile?.mkdirs()
        input.use { source -> file.outputStream().use { source.copyTo(it) } }
        this
    }

    val downloadUrl: Task<Uri>
        get() = task {
            if (!file.isFile) throw FileNotFoundException("Object does not exist at location $path")
            Uri.fromFile(file)
        }
}
