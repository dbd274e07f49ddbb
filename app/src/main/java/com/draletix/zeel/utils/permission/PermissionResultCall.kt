/*
 * Wraps one runtime permission request. The constructor registers a launcher in the activity's
 * result registry under the given identifier. The result callback then updates two state flows
 * that PermissionState exposes alongside the launcher. initialCheck refreshes both flows from the
 * system. Because the launcher is registered without a lifecycle owner, it stays registered until
 * unregister is called.
 */
package com.draletix.zeel.utils.permission

import android.content.pm.PackageManager
import androidx.activity.ComponentActivity
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * Asks for one runtime permission through the activity's result registry and keeps whether it is
 * granted, and whether a rationale should be shown, as flows.
 */
class PermissionResultCall(
    identifier: String,
    private val activity: ComponentActivity,
    private val permission: String
) {
    /**
     * Starts from the real grant status at construction, so the flow is correct before any request
     * is made.
     */
    private val hasPermission = MutableStateFlow(isGranted())
    /**
     * Stays false until initialCheck runs or a request returns.
     */
    private val shouldShowRationale = MutableStateFlow(false)

    private val launcher = activity.activityResultRegistry.register(
        identifier, ActivityResultContracts.RequestPermission()
    ) { granted ->
        hasPermission.value = granted
        // After a denial, the rationale flag is true only when the system still suggests
        // explaining the request. When the system no longer suggests a rationale, both flows end
        // up false.
        shouldShowRationale.value = !granted && ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)
    }

    private fun isGranted() =
        ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED

    fun initialCheck() {
        hasPermission.value = isGranted()
        // Unlike the result callback, this sets the rationale flag even when the permission is
        // granted. The system reports false in that case.
        shouldShowRationale.value = ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)
    }

    fun unregister() {
        launcher.unregister()
    }

    /**
     * Each call returns a new PermissionState over the same flows and launcher, so every instance
     * sees the same updates.
     */
    fun checkSelfPermission() = PermissionState(permission, hasPermission, shouldShowRationale, launcher)
}
