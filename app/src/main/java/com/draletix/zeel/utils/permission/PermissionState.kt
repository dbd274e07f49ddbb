/*
 * Bundles a permission's granted and rationale flows with the launcher that requests that same
 * permission.
 */
package com.draletix.zeel.utils.permission

import androidx.activity.result.ActivityResultLauncher
import kotlinx.coroutines.flow.Flow

class PermissionState(
	val permission: String,
	val hasPermission: Flow<Boolean>,
	val shouldShowRationale: Flow<Boolean>,
	private val launcher: ActivityResultLauncher<String>,
) {
	fun launchPermissionRequest() {
		launcher.launch(permission)
	}
}
