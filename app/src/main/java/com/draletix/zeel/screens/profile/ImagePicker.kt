/*
 * Starts the given picker for any image type; the launcher's own callback receives the chosen Uri
 * or null.
 */
package com.draletix.zeel.screens.profile

import android.net.Uri

import androidx.activity.compose.ManagedActivityResultLauncher

fun openImagePicker(mediaPicker: ManagedActivityResultLauncher<String, Uri?>) {
    mediaPicker.launch("image/*")
}
