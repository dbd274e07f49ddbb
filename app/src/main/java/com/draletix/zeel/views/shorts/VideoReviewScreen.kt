/*
 * Shows a full-screen vertical pager of short review videos read from a shared cache, with a
 * header, a bottom action area and an ExoPlayer surface on each page. ZeelShortsScreen reads the
 * cached list and passes it to ZeelVideosPager, which owns the PagerState, the black-cover flag
 * and the pause-icon flag shared by every page. Each page calls SingleVideoItemContent, which
 * stacks the player, header and bottom slots, and draws a black box over them while the cover flag
 * is set. VideoPlayer builds one player for its page, plays it when its page is current and pauses
 * it otherwise, and writes the duration in seconds into state that the header reads.
 */
package com.draletix.zeel.views.shorts

import android.net.Uri
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavHostController

import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout
import com.google.android.exoplayer2.ui.PlayerView
import com.google.android.exoplayer2.upstream.DataSource
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory
import com.google.android.exoplayer2.util.Util
import com.draletix.zeel.R
import com.draletix.zeel.network.model.VideoReviewItem
import com.draletix.zeel.screens.product.recorded.OneProductHeader
import com.draletix.zeel.screens.product.recorded.OneProductViewer
import com.draletix.zeel.screens.product.recorded.OneUserFunctions
import com.draletix.zeel.screens.follower.FollowViewModel
import com.draletix.zeel.ui.theme.white
import com.draletix.zeel.views.explore.ShortVideoCache
import com.draletix.zeel.views.shop.ProductsViewModel
import com.draletix.zeel.views.shorts.pager.Pager
import com.draletix.zeel.views.shorts.pager.PagerState

import kotlinx.coroutines.delay

@Composable
fun ZeelShortsScreen(
    navController: NavHostController,
) {
    val productsViewModel: ProductsViewModel = viewModel()
    val videoReviews = ShortVideoCache.getInstance().shortVideos

    // When the cached list is empty nothing is drawn, not even the back button.
    if (videoReviews.size > 0) {
        // Position 0 means the pager always opens on the first cached video.
        ZeelVideosPager(
            videoReviews = videoReviews,
            currentPosition = 0,
            navController = navController,
            productsViewModel = productsViewModel
        )

        /// Back button
        Icon(
            painter = painterResource(id = R.drawable.ic_icon__back_),
            contentDescription = "",
            Modifier
                .padding(start = 16.dp, top = 14.dp, end = 10.dp, bottom = 16.dp)
                .clickable {
                    navController.popBackStack()
                }
                .padding(top = 32.dp),
            tint = white
        )
    }
}

@Composable
fun ZeelVideosPager(
    videoReviews: List<VideoReviewItem>, currentPosition: Int = 0,
    navController: NavHostController, productsViewModel: ProductsViewModel
) {
    val followViewModel: FollowViewModel = viewModel()
    // The state is remembered with no keys, so it is built once and maxPage keeps the size from
    // the first composition; with five videos, pages run from 0 to 4.
    val pagerState = remember {
        PagerState(
            currentPage = currentPosition,
            minPage = 0,
            maxPage = videoReviews.size - 1
        )
    }

    // Starts true so every page is hidden behind a black box until the effect below clears it.
    val initialLayout = remember { mutableStateOf(true) }

    val pauseIconVisibleState = remember { mutableStateOf(false) }

    Pager(state = pagerState) {
        // The flag is cleared each time a page body runs, which hides the play icon drawn in
        // VideoPlayer.
        pauseIconVisibleState.value = false
        val item = videoReviews[page]
        // Each page keeps its own duration, which stays 0 until its player reaches the ready
        // state; OneProductViewer reads it.
        val zeelDuration = remember { mutableStateOf(0L) }

        SingleVideoItemContent(
            item, zeelDuration, pagerState, page, initialLayout, pauseIconVisibleState,
            videoHeader = {
                Column {
                    OneProductHeader(item, followViewModel)
                    OneProductViewer(item, zeelDuration)
                }
            }, videoBottom = {
                OneUserFunctions(navController, item, productsViewModel)
            }
        )
    }

    // The effect is keyed on currentPosition, so it runs once for the value passed in and lifts
    // the black cover after 300 ms.
    LaunchedEffect(key1 = currentPosition) {
        delay(300)
        initialLayout.value = false
    }
}

@Composable
private fun SingleVideoItemContent(
    item: VideoReviewItem, zeelDuration: MutableState<Long>, pagerState: PagerState,
    page: Int, initialLayout: MutableState<Boolean>, pauseIconVisibleState: MutableState<Boolean>,
    videoHeader: @Composable () -> Unit, videoBottom: @Composable () -> Unit
) {
    Box(modifier = Modifier.fillMaxSize()) {

        // A page whose videoLink is null gets no player and shows only the header, the bottom
        // content and the cover.
        item.videoLink?.let {
            VideoPlayer(
                it,
                pagerState,
                page,
                pauseIconVisibleState, zeelDuration
            )
        }

        /// Header content
        videoHeader()

        /// Bottom content
        Box(modifier = Modifier.align(Alignment.BottomStart)) {
            videoBottom()
        }

        /// Black cover shown until the initial layout delay has passed
        if (initialLayout.value) {
            // This box is drawn last in the Box, so it sits above the player, the header and the
            // bottom content.
            Box(modifier = Modifier
                .fillMaxSize()
                .background(Color.Black))
        }
    }
}

@Composable
fun VideoPlayer(
    videoUrl: String,
    pagerState: PagerState,
    page: Int,
    pauseIconVisibleState: MutableState<Boolean>,
    zeelDuration: MutableState<Long>,
) {
    val context = LocalContext.current
    // The player is remembered without keys, so it keeps the first videoUrl. It is prepared right
    // away, so buffering starts before its page becomes current.
    val exoPlayer = remember {
        SimpleExoPlayer.Builder(context).build().apply {
            val dataSourceFactory: DataSource.Factory = DefaultDataSourceFactory(
                context, Util.getUserAgent(context, context.packageName)
            )
            val source = ProgressiveMediaSource.Factory(dataSourceFactory)
                .createMediaSource(MediaItem.fromUri(Uri.parse(videoUrl)))
            prepare(source)
        }
    }

    // Added once for the player, not at each recomposition.
    LaunchedEffect(exoPlayer) {
        exoPlayer.addListener(object : Player.Listener {
            override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
                if (playbackState == Player.STATE_READY) {
                    // Duration is in milliseconds and integer division drops the remainder; for
                    // example, 15500 ms becomes 15.
                    zeelDuration.value = exoPlayer.duration / 1000
                }
            }
        })
    }

    // This check runs on every recomposition. When currentPage is 2, page 2 plays and pages 1 and
    // 3 are paused.
    if (page == pagerState.currentPage) {
        exoPlayer.playWhenReady = true
        exoPlayer.play()
    } else
        exoPlayer.pause()
    // These settings are applied again on each recomposition; REPEAT_MODE_ALL loops the single
    // video.
    exoPlayer.videoScalingMode = C.VIDEO_SCALING_MODE_SCALE_TO_FIT
    exoPlayer.repeatMode = Player.REPEAT_MODE_ALL
    exoPlayer.volume = 1f

    Box(modifier = Modifier.fillMaxSize()) {
        // The factory runs once per view. RESIZE_MODE_ZOOM fills the screen by cropping the edges,
        // and the controller is turned off, so the user gets no on-screen playback controls.
        AndroidView(
            factory = {
                PlayerView(context).apply {
                    hideController()
                    useController = false
                    resizeMode = AspectRatioFrameLayout.RESIZE_MODE_ZOOM
                    player = exoPlayer
                }
            },
            modifier = Modifier.then(Modifier),
        )
        if (pauseIconVisibleState.value) {
            Icon(
                imageVector = Icons.Default.PlayArrow, null, modifier = Modifier
                    .align(Alignment.Center)
                    .size(80.dp)
            )
        }
    }

    // Keyed on Unit, so the player is released only when this VideoPlayer leaves composition, such
    // as when its page is scrolled out of the pager.
    DisposableEffect(Unit) {
        onDispose { exoPlayer.release() }
    }
}
