/*
 * Hosts the go-live flow as a Compose activity. onCreate builds a themed surface whose content
 * passes through two nested permission gates before calling launchScreen with the go-live route.
 * The camera gate is on the outside and the microphone gate is inside it. Each gate gets its state
 * from checkSelfPermissionState, bound to this activity, plus two rationale texts.
 */
package com.draletix.zeel.live100ms

import android.Manifest
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import com.draletix.zeel.ui.theme.ZeelTheme
import com.draletix.zeel.utils.permission.NeedsPermission
import com.draletix.zeel.utils.permission.checkSelfPermissionState
import com.draletix.zeel.views.launch.AppScreens
import com.draletix.zeel.views.launch.launchScreen

/**
 * Keeps no fields of its own; all UI state lives in the Compose content set in onCreate.
 */
class GoLiveComposeActivity : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        // Android requires the superclass call; if it is skipped, the activity fails to start.
        super.onCreate(savedInstanceState)
        // Makes this Compose tree the activity's whole UI in place of any view-based layout.
        setContent {
            ZeelTheme {
                // A surface container using the 'background' color from the theme
                Surface(
                    color = MaterialTheme.colors.background
                ) {
                    // The microphone prompt sits inside the camera prompt, so it is only asked for
                    // after camera access is granted.
                    NeedsPermission(
                        permissionsState = checkSelfPermissionState(this@GoLiveComposeActivity, Manifest.permission.CAMERA),
                        initialRationaleText = "Please grant Camera permissions",
                        deniedPermissionRationaleText = "For a video conference, camera " +
                                "permission has to be granted"
                    ) {
                        // Reads its permission state through checkSelfPermissionState with this
                        // activity as context, just like the camera gate around it.
                        NeedsPermission(
                            permissionsState = checkSelfPermissionState(this@GoLiveComposeActivity, Manifest.permission.RECORD_AUDIO),
                            initialRationaleText = "Please grant Microphone permissions",
                            deniedPermissionRationaleText = "For a video conference, microphone " +
                                    "permission has to be granted"
                        ) {
                            // This only runs once both camera and microphone permissions are
                            // granted.
                            launchScreen(AppScreens.GoLiveScreen.route)
                        }
                    }
                }
            }
        }
    }
}
