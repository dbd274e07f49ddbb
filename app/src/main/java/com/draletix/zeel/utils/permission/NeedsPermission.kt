package com.draletix.zeel.utils.permission

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.material.Button
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * Both flows start as null, so nothing is drawn until the permission state resolves; then the
 * granted content shows, or else a rationale and a request button.
 */
@Composable
fun NeedsPermission(
	permissionsState: PermissionState,
	initialRationaleText: String,
	deniedPermissionRationaleText: String,
	permissionGrantedContent: @Composable () -> Unit,
) {

	// Collecting the flows and updating a local state
	val hasPermission by permissionsState
		.hasPermission
		.collectAsState(initial = null)

	// Take action only when the permission state value is
	// resolved either to grant or denied; so ignore a null state
	if (hasPermission != null) {
		// hasPermission is a nullable Boolean here, so it is compared with true rather than used
		// directly as a condition.
		if (hasPermission == true) {
			// Show content based on permission being granted
			permissionGrantedContent()
		} else {
			// We will show a UI for initial rationale or
			// denied-permission rationale

			Column(
				modifier = Modifier.fillMaxSize(),
				verticalArrangement = Arrangement.Center,
				horizontalAlignment = Alignment.CenterHorizontally
			) {
				// Collected only while the permission is missing, so granted content never waits
				// on this flow.
				val shouldShowRationale by permissionsState
					.shouldShowRationale
					.collectAsState(initial = null)

				// Take action only when the shouldShowRationale value is
				// resolved either to true or false; so ignore a null state
				if (shouldShowRationale != null) {
					if (shouldShowRationale == true) {
						// Show denied-permission UI w/ rationale text
						Text(text = deniedPermissionRationaleText)
						Spacer(modifier = Modifier.height(4.dp))
						// Both branches launch the same request; only the text shown differs.
						Button(onClick = {
							// Launch permission request
							permissionsState.launchPermissionRequest()
						}) {
							Text("Allow")
						}
					} else {
						// Show initial UI w/ rationale text
						Text(text = initialRationaleText)
						Spacer(modifier = Modifier.height(4.dp))
						Button(onClick = {
							// Launch permission request
							permissionsState.launchPermissionRequest()
						}) {
							Text("Allow")
						}
					}
				}
			}
		}
	}
}
