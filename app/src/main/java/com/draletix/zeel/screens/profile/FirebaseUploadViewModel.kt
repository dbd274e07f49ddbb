/*
 * Holds upload state for a profile file: the chosen Uri, which is read-only outside and set only
 * through onFileUriChanged, plus public flows for progress, download URL and failure text.
 */
package com.draletix.zeel.screens.profile

import android.net.Uri

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import kotlinx.coroutines.flow.MutableStateFlow

class FirebaseUploadViewModel : ViewModel() {
    private val _uploadFileUri = MutableLiveData<Uri?>(null)
    val uploadFileUri: LiveData<Uri?> = _uploadFileUri
    var uploadInProgress = MutableStateFlow(false)
    var downloadUrl = MutableStateFlow<String?>(null)
    var uploadFailed = MutableStateFlow<String?>(null)

    fun onFileUriChanged(fileUri: Uri?) {
        _uploadFileUri.value = fileUri
    }
}
