/*
 * Shows an error message in a short snackbar from a newly launched coroutine, because showSnackbar
 * suspends. A null message still launches a coroutine, which then does nothing.
 */
package com.draletix.zeel.views.components

import androidx.compose.material.SnackbarDuration
import androidx.compose.material.SnackbarHostState

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

fun showSnackError(
    coroutineScope: CoroutineScope,
    snackState: SnackbarHostState,
    inputError: String?
) {
    coroutineScope.launch {
        if(inputError != null) {
            snackState.showSnackbar(
                message = inputError,
                duration = SnackbarDuration.Short
            )
        }
    }
}
