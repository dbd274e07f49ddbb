/*
 * Compose pieces for a recorded product review screen: a full-screen cropped background, a
 * reviewer header with a follow toggle, and a row with the view count and a countdown timer.
 * OneProductHeader keeps its own copies of the following flag and follower count, taken from the
 * VideoReviewItem. A tap asks FollowViewModel to follow or unfollow and updates those copies at
 * once, without waiting for a result. OneProductViewer starts a per-second countdown from the
 * video length once the shared player duration is positive, and secondsToDuration formats it. All
 * remembered states are created without keys, so they keep their first-composition values even if
 * a different item is passed in later.
 */
package com.draletix.zeel.screens.product.recorded

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.navigation.NavHostController

import com.draletix.zeel.R
import com.draletix.zeel.network.model.FollowItem
import com.draletix.zeel.network.model.VideoReviewItem
import com.draletix.zeel.screens.follower.FollowViewModel
import com.draletix.zeel.ui.theme.normal12LT
import com.draletix.zeel.ui.theme.normal14BT
import com.draletix.zeel.ui.theme.normal15MT
import com.draletix.zeel.utils.ProductImageCurve
import com.draletix.zeel.views.components.PrimaryButtonWrap

import kotlinx.coroutines.delay
import kotlin.time.Duration.Companion.seconds

@Composable
fun OneProduct(navController: NavHostController) {
    Box(
        modifier = Modifier
            .fillMaxSize(),
        contentAlignment = Alignment.TopStart
    ) {
        // Drawn first in the Box, so it sits behind the Column that follows and fills the whole
        // screen.
        Image(
            painter = painterResource(id = R.drawable.image),
            contentDescription = "background Image",
            modifier = Modifier.fillMaxSize(),
            contentScale = ContentScale.Crop
        )
        Column(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
        }
    }
}


@Composable
fun OneProductHeader(videoReviewItem: VideoReviewItem, followViewModel: FollowViewModel) {
    val userId = videoReviewItem.userId
    // Seeded only on first composition; after that, taps change these values locally and the item
    // is not read again.
    var isFollowingState = remember {
        mutableStateOf(videoReviewItem.isFollowing)
    }
    var followersCountState = remember {
        mutableStateOf(videoReviewItem.followersCount)
    }
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(start = 10.dp, top = 36.dp, end = 15.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Row(
            modifier = Modifier
                .padding(start = 40.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            val userImage = videoReviewItem.userImage
            // Null and empty image strings both fall back to the bundled avatar.
            if (!userImage.isNullOrEmpty()) {
                ProductImageCurve(
                    userImage,
                    shape = CircleShape,
                    modifier = Modifier
                        .clip(CircleShape)
                        .size(35.dp)
                )
            } else {
                Image(
                    painter = painterResource(id = R.drawable.avatar_female),
                    contentDescription = "product-Profile",
                    modifier = Modifier
                        .clip(CircleShape)
                        .size(35.dp),
                    contentScale = ContentScale.Crop
                )
            }

            Column(
                modifier = Modifier
                    .padding(start = 13.dp),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.Start
            ) {
                Text(
                    text = videoReviewItem.userName ?: "Zeel Reviewer",
                    color = Color.White,
                    style = normal14BT
                )
                Text(
                    text = "${followersCountState.value ?: 0} Followers",
                    color = Color.White,
                    style = normal12LT
                )
            }
        }
        // Comparing with true treats a null isFollowing as not following, so the Follow button
        // shows.
        if (isFollowingState.value == true)
            // The request is sent only when userId is non-null, but the local flag and count
            // change either way.
            PrimaryButtonWrap(
                text = "Unfollow",
                onClick = {
                    //Api to follow and unfollow
                    userId?.let { followViewModel.followReviewer(FollowItem(influencerId = it, shouldFollow = false)) }
                    isFollowingState.value = false
                    var count = followersCountState.value ?: 0
                    if (count > 0) {
                        count--
                        followersCountState.value = count
                    }
                },
            )
        else
            PrimaryButtonWrap(
                text = "Follow",
                onClick = {
                    //Api to follow and unfollow
                    userId?.let { followViewModel.followReviewer(FollowItem(influencerId = it, shouldFollow = true)) }
                    isFollowingState.value = true
                    var count = followersCountState.value ?: 0
                    count++
                    followersCountState.value = count

                },
            )
    }
}

@Composable
fun OneProductViewer(
    zeelVideo: VideoReviewItem,
    playerDuration: MutableState<Long>
) {
    // A null duration becomes 0, which keeps the timer row hidden until the countdown wraps to it.
    val time = zeelVideo.videoDuration ?: 0L
    val duration = remember {
        mutableStateOf(time)
    }
    // The check runs on each recomposition. The Unit-keyed effect starts once, when this branch
    // first enters composition, and is cancelled if playerDuration drops back to 0. The duration
    // state survives that, so a restarted effect continues from the current value.
    if (playerDuration.value > 0) {
        LaunchedEffect(key1 = Unit) {
            // Counts down once per second, restarting from the video length after passing zero
            while (true) {
                delay(duration = 1.seconds)
                // Trace with time = 3: 3, 2, 1, 0, -1, then the next tick resets to 3 and
                // subtracts 1, giving 2. The value -1 appears for one tick, and 3 is never shown
                // again.
                if (duration.value < 0) duration.value = time
                duration.value -= 1
            }
        }
    }
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(start = 20.dp, top = 28.dp, end = 15.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Row(
            modifier = Modifier,
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Image(
                painter = painterResource(id = R.drawable.combined_shape),
                contentDescription = "",
                modifier = Modifier.size(20.dp)
            )
            Text(
                text = (zeelVideo.viewCount ?: 0).toString(),
                modifier = Modifier.padding(start = 10.dp),
                color = Color.White,
                style = normal15MT
            )
        }
        // The row is hidden at 0 and at -1, so it disappears for two ticks each time the countdown
        // wraps.
        if (duration.value > 0)
            Row(
                modifier = Modifier,
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Image(
                    painter = painterResource(id = R.drawable.timer),
                    contentDescription = "",
                    modifier = Modifier.size(20.dp)
                )
                Text(
                    text = duration.value.secondsToDuration(),
                    modifier = Modifier.padding(start = 10.dp),
                    color = Color.White,
                    style = normal15MT
                )
            }
    }
}


/**
 * Formats whole seconds as minutes:seconds, each part padded to two digits. Minutes are not capped
 * at 59: 3725 gives "62:05", and 65 gives "01:05".
 */
fun Long.secondsToDuration(): String{
    val minutes=this / 60
    val seconds=this % 60
    // Minutes of 10 or more are shown as they are, 1 to 9 get a leading zero, and anything else
    // becomes "00".
    val minutesString =  if(minutes >= 10) minutes.toString() else if(minutes > 0) "0$minutes" else "00"
    // Seconds follow the same padding rules. A negative input falls through to ":00", so -5 gives
    // "00:00".
    return if(seconds >= 10) "$minutesString:$seconds"
    else if(seconds > 0) "$minutesString:0$seconds"
    else "$minutesString:00"
}
