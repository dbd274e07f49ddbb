/*
 * Supplies a composable with a PermissionState by remembering one PermissionResultCall per
 * activity and permission, calling initialCheck when it enters composition and unregister when it
 * leaves.
 */
package com.draletix.zeel.utils.permission

import androidx.activity.ComponentActivity
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.currentCompositeKeyHash
import androidx.compose.runtime.remember

@Composable
fun checkSelfPermissionState(activity: ComponentActivity, permission: String): PermissionState {

    // Needed to create a PermissionResultCall instance for the permission
    val identifier = currentCompositeKeyHash.toString()

    // Remember the created PermissionResultCall instance
    val requester = remember(activity, permission) {
        PermissionResultCall(identifier, activity, permission)
    }

    // Keyed on requester, so changing activity or permission unregisters the old requester before
    // the new one's initialCheck runs.
    DisposableEffect(requester) {
        requester.initialCheck()
        onDispose {
            requester.unregister()
        }
    }

    return requester.checkSelfPermission()
}
