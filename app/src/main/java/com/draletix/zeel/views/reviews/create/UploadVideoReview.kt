/*
 * Builds a screen where the user picks a video, previews it, uploads it to Firebase Storage and
 * then hands the download URL to the products view model to create a review. A picked Uri goes to
 * the view model through onFileUriChanged and returns as uploadFileUri, which shows the preview.
 * VideoPlayer writes the clip's length in seconds into the view model's videoDuration once
 * playback is ready. Confirm reads that value at click time and sends it with the URL and
 * productId. The view model's isInProgress, uploadSuccess and errorMessage states decide whether
 * the spinner, the Done button or the Cancel/Confirm row is shown.
 */
package com.draletix.zeel.views.reviews.create

import android.content.Context
import android.net.Uri
import android.webkit.MimeTypeMap
import android.widget.FrameLayout
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.collectAsState
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavHostController
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.ui.PlayerView
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory
import com.google.android.exoplayer2.util.Util
import com.google.firebase.storage.FirebaseStorage
import com.draletix.zeel.screens.DialogContent
import com.draletix.zeel.screens.HalfButton
import com.draletix.zeel.ui.theme.sfPro
import com.draletix.zeel.views.auth.login.PlaceHolderForError
import com.draletix.zeel.views.components.CenterProgress
import com.draletix.zeel.views.components.GreyButtonFull
import com.draletix.zeel.views.components.InnerScreen
import com.draletix.zeel.views.components.primaryBlueColor
import com.draletix.zeel.views.shop.ProductsViewModel

@Composable
fun UploadVideoReviewScreen(navController: NavHostController, productId: String) {
    val context = LocalContext.current
    val productViewModel: ProductsViewModel = viewModel()
    // A null value means no video has been picked yet, and the layout below branches on it.
    val uploadFileUri by productViewModel.uploadFileUri.observeAsState(initial = null)
    // These are read through .value during composition, and the upload callbacks below write them
    // through .value.
    val isInProgress = productViewModel.isInProgress.collectAsState()
    val uploadSuccess = productViewModel.uploadSuccess.collectAsState()
    val errorMessage = productViewModel.errorMessage.collectAsState()
    var showDialog by remember {
        mutableStateOf(false)
    }

    // File picker launcher
    val launcher = rememberLauncherForActivityResult(
        ActivityResultContracts.GetContent(),
        onResult = { uri: Uri? ->
            uri?.let {
                // A cancelled picker returns null and is ignored, so any earlier selection stays
                // in place.
                productViewModel.onFileUriChanged(it)
            }
        })
    InnerScreen(Modifier, true, title = "Upload Video Review", navController = navController) {
        Column {
            // Browse appears only until the first pick; after that the PREVIEW overlay is the way
            // to choose another video.
            if(uploadFileUri == null){
                Spacer(modifier = Modifier.height(24.dp))
                GreyButtonFull(text = "Browse") {
                    openVideoPicker(launcher)
                }
            }
            // Video player
            Box(
                modifier = Modifier
                    .weight(1f)
                    .fillMaxWidth()
                    .padding(20.dp)
                    .background(color = Color.Black, shape = RoundedCornerShape(6.dp))
            ) {
                // With no video picked, the box stays an empty black panel.
                uploadFileUri?.let {
                    VideoPlayer(videoUrl = it, modifier = Modifier.fillMaxSize(), productViewModel)
                }
                // Declared after the player, so Box draws it on top; tapping it reopens the picker
                // and a new pick replaces the preview.
                Text(
                    modifier = Modifier
                        .background(color = Color(0x55992211))
                        .padding(20.dp)
                        .clickable(onClick = {
                            openVideoPicker(launcher)
                        }),
                    text = "PREVIEW",
                    color = Color.White,
                    textAlign = TextAlign.Center,
                    style = TextStyle(
                        fontSize = 14.sp,
                        fontFamily = sfPro,
                        fontStyle = FontStyle.Normal,
                        fontWeight = FontWeight(500))
                )
            }
            // Progress takes priority over success, and success over the Cancel/Confirm row, so
            // only one of the three is ever shown.
            if(isInProgress.value){
                CenterProgress()
            } else if(uploadSuccess.value){
                Row(Modifier.padding(start = 20.dp, top = 4.dp, end = 20.dp, bottom = 4.dp)) {
                    HalfButton(text = "Done", modifier = Modifier.weight(1f),
                            bgColor = Color(0xFF6D7278)) {
                        // Popping twice leaves this screen and the destination beneath it in the
                        // back stack.
                        navController.popBackStack()
                        navController.popBackStack()
                    }
                }
            }
            else {
                Row(Modifier.padding(start = 20.dp, top = 4.dp, end = 20.dp, bottom = 4.dp)) {
                    HalfButton(text = "Cancel", modifier = Modifier.weight(1f),
                            bgColor = Color(0xFF6D7278)) {
                        navController.popBackStack()
                    }
                    // Confirm is offered only once a video has been picked.
                    if (uploadFileUri != null) {
                        Spacer(modifier = Modifier.width(12.dp))
                        HalfButton(text = "Confirm", modifier = Modifier.weight(1f),
                                bgColor = primaryBlueColor) {
                            if (uploadFileUri != null) {
                                // Set before the asynchronous upload starts, so the button row is
                                // replaced by the spinner and Confirm cannot be pressed again
                                // while the upload runs.
                                productViewModel.isInProgress.value = true
                                val storageReference = FirebaseStorage.getInstance()
                                    .getReference("ReviewVideos")
                                // The object name is the current time in milliseconds plus the
                                // file's extension, for example 1234.mp4. A null extension would
                                // appear as the text null in the template.
                                val videoRef =
                                    storageReference.child("${System.currentTimeMillis()}.${
                                        getFileExtension(
                                            context,
                                            uploadFileUri!!
                                        )
                                    }")
                                // The upload task is chained to a request for the download URL, so
                                // the listener below sees one combined result.
                                videoRef.putFile(uploadFileUri!!)
                                    .continueWithTask { task ->
                                        if (!task.isSuccessful) {
                                            // Rethrowing makes the chained task fail, so upload
                                            // errors reach the failure branch; a bare Throwable
                                            // stands in when no exception is attached.
                                            throw task.exception ?: Throwable()
                                        }
                                        return@continueWithTask videoRef.downloadUrl
                                    }.addOnCompleteListener { task ->
                                        if (task.isSuccessful) {
                                            // The result is the stored file's download Uri, turned
                                            // into a string for the API call.
                                            val downloadUri = task.result.toString()
                                            // The duration is whatever VideoPlayer last stored in
                                            // seconds. On this path isInProgress is left for the
                                            // view model to clear.
                                            productViewModel.doApiCallUploadReview(downloadUri, productId, productViewModel.videoDuration.value)
                                        } else {
                                            // Shown through PlaceHolderForError at the bottom of
                                            // the screen, and clearing progress brings the
                                            // Cancel/Confirm row back.
                                            productViewModel.errorMessage.value = "Upload Failed !!"
                                            productViewModel.isInProgress.value = false
                                        }
                                    }
                            } else {
                                productViewModel.errorMessage.value = "Please upload the video!"
                            }
                        }
                    }
                }
            }
            Spacer(Modifier.height(16.dp))
        }
    }
    if(showDialog){
        DialogContent(
            titleText = "Upload",
            messageText = "By clicking upload, you acknowledge that the video adheres to the Zeel guidelines and policies. Proceed to Upload?",
            positiveBtnText = "Upload",
            negativeBtnText = "Cancel",
            onDismiss = {
                showDialog = false
            },
            onClick = {
                showDialog = false
            })
    }

    // Placed outside InnerScreen so the error message is composed over the whole screen.
    PlaceHolderForError(errorMessage = errorMessage)
}

/**
 * Plays a local video Uri in a PlayerView without controls and reports the clip's duration to the
 * view model.
 */
@Composable
fun VideoPlayer(videoUrl: Uri, modifier: Modifier, viewModel : ProductsViewModel) {
    val context = LocalContext.current

    // The player is built and prepared once for each video picked.
    val exoPlayer = remember(videoUrl) {
        SimpleExoPlayer.Builder(context).build().apply {
            val dataSourceFactory = DefaultDataSourceFactory(context, Util.getUserAgent(context, context.packageName))
            val source = ProgressiveMediaSource.Factory(dataSourceFactory).createMediaSource(MediaItem.fromUri(videoUrl))
            prepare(source)
        }
    }
    // These settings run again on every recomposition and apply to whichever player is current.
    exoPlayer.playWhenReady = true
    exoPlayer.play()
    exoPlayer.videoScalingMode = C.VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING
    exoPlayer.repeatMode = Player.REPEAT_MODE_OFF
    exoPlayer.volume = 1f


    exoPlayer.addListener(object : Player.Listener {
        // Called on every change of playback state, but only READY is acted on, because the
        // duration is known only after the media has been prepared.
        override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
            if (playbackState == Player.STATE_READY) {
                // The duration is in milliseconds, and integer division truncates it: 65400 ms
                // gives 65 seconds.
                val durationInSeconds = exoPlayer.duration / 1000
                viewModel.videoDuration.value = durationInSeconds
            }
        }
    })
    AndroidView(
        factory = {
            PlayerView(context).apply {
                // Controls are turned off so that only the video shows under the PREVIEW overlay.
                hideController()
                useController = false
                player = exoPlayer
                // Fills the AndroidView, whose size is set by the modifier passed in.
                layoutParams = FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.MATCH_PARENT
                )
            }
        },
        modifier = modifier,
        // A newly picked video's player replaces the one shown.
        update = { it.player = exoPlayer }
    )

    // Keyed by the player, so each one is released when another video replaces it or when
    // VideoPlayer leaves the composition.
    DisposableEffect(exoPlayer) {
        onDispose {
            exoPlayer.release()
        }
    }
}

/**
 * Looks up the Uri's MIME type through the content resolver and maps it to an extension, for
 * example video/mp4 to mp4. The result is null when the type is unknown.
 */
fun getFileExtension(context: Context, uri: Uri): String? {
    val contentResolver = context.contentResolver
    val mimeTypeMap = MimeTypeMap.getSingleton()
    return mimeTypeMap.getExtensionFromMimeType(contentResolver.getType(uri))
}

fun openVideoPicker(videoPicker: ManagedActivityResultLauncher<String, Uri?>) {
    videoPicker.launch("video/*")
}
