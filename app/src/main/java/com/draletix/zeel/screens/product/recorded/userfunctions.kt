/*
 * Draws the action column shown over a recorded video review: a like button with its count, a
 * share button, a "more" icon, and a product bar at the bottom that opens the product detail page.
 * Like state lives in remembered Compose state seeded from the review item, and each tap both
 * updates it locally and sends a request through LikeViewModel. Sharing walks up the Compose
 * context to reach the hosting ComponentActivity, builds a plain-text message from the review and
 * product fields, and hands it to the system share chooser.
 */
package com.draletix.zeel.screens.product.recorded

import android.app.Activity
import android.content.ContextWrapper
import android.content.Intent
import androidx.activity.ComponentActivity
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.MoreHoriz
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavHostController
import com.draletix.zeel.R
import com.draletix.zeel.navigation.HomeNavigation
import com.draletix.zeel.network.model.LikeItem
import com.draletix.zeel.network.model.VideoReviewItem
import com.draletix.zeel.screens.LikeViewModel
import com.draletix.zeel.ui.theme.normal12MT
import com.draletix.zeel.ui.theme.white
import com.draletix.zeel.views.shop.ProductsViewModel

/**
 * The outer column fills the screen and pushes its children to the bottom-end corner, so the icon
 * stack sits on the right just above the product bar; the inner column adds 10dp end padding and
 * centres each icon over its label.
 */
@Composable
fun OneUserFunctions(navController: NavHostController, videoReviewItem: VideoReviewItem, productsViewModel: ProductsViewModel) {
    Column(modifier = Modifier.fillMaxSize(), Arrangement.Bottom, horizontalAlignment = Alignment.End) {
        Column(modifier = Modifier.padding(start= 0.dp, top = 0.dp, end = 10.dp, bottom = 0.dp), Arrangement.Top, horizontalAlignment = Alignment.CenterHorizontally) {
            // Favorite
            OneFavoriteIcon(videoReviewItem = videoReviewItem)
            // Forward Reply
            OneForwardReplyIcon(modifier = Modifier.padding(start= 0.dp, top = 15.dp, end = 0.dp, bottom = 0.dp), videoReviewItem = videoReviewItem )
            // More
            Icon(
                imageVector = Icons.Default.MoreHoriz, contentDescription = "",
                modifier = Modifier.padding(15.dp), tint = white
            )
        }
        // The detail route is the ProductDetailPage route plus "/" plus the product id, so the
        // destination reads the id from the last path segment.
        ProductBottomBar(item = videoReviewItem.productDetails, productsViewModel = productsViewModel, screenMoveTo = {
            navController.navigate(route = HomeNavigation.ProductDetailPage.route+"/"+videoReviewItem.productDetails?.id)
        })
    }
}

@Composable
fun OneFavoriteIcon(videoReviewItem: VideoReviewItem) {
    val likeViewModel: LikeViewModel = viewModel()
    // Seeded once from the item; a tap sends toggleLike and flips them at once, as the follow
    // button does.
    val isLike = remember { mutableStateOf(videoReviewItem.isLike == true) }
    // A null count is shown as 0.
    val likesCount = remember { mutableStateOf(videoReviewItem.likesCount ?: 0) }
    Column(
        modifier = Modifier
            .size(45.dp)
            .clip(CircleShape)
            .background(Color(0xFF898DDA).copy(alpha = 0.4f), shape = CircleShape)
            .clickable {
                // The request carries the new state, computed before the flip below, so a
                // currently liked item sends isLike = false.
                likeViewModel.togglelike(LikeItem(mediaId = videoReviewItem.videoId, isLike = !isLike.value))
                // This reads the old value, so it must run before the flip; for example, liked
                // with 5 likes becomes 4 and unliked, while unliked with 5 becomes 6 and liked.
                likesCount.value += if (isLike.value) -1 else 1
                isLike.value = !isLike.value
            },
        Arrangement.Center, horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The filled icon marks a liked item and the outline icon an unliked one; both redraw
        // because isLike is Compose state.
        if (isLike.value) {
            Icon(painter = painterResource(id = R.drawable.ic_icon__done_filled), contentDescription = "Like", tint = white)
        } else {
            Icon(painter = painterResource(id = R.drawable.ic_icon__done_), contentDescription = "Like", tint = white)
        }
    }
    // The count is emitted as a sibling after the circle, so it stacks beneath the button in the
    // caller's column rather than inside the circle.
    Text(text = likesCount.value.toString(), style = normal12MT, color = white, modifier = Modifier.padding(horizontal = 0.dp, vertical = 4.dp))
}

@Composable
fun OneCommentIcon(videoReviewItem: VideoReviewItem) {
    Column(
        modifier = Modifier
            .size(45.dp)
            .clip(CircleShape)
            .background(Color(0xFF898DDA).copy(alpha = 0.4f), shape = CircleShape),
        Arrangement.Center, horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Image(
            painter = painterResource(id = R.drawable.comment), contentDescription = "",
            modifier = Modifier.size(20.dp)
        )
    }
    // The label comes from a string resource, not from the review item, so it does not reflect a
    // real comment count.
    Text(text = stringResource(id = R.string.count), style = normal12MT, color = white, modifier = Modifier.padding(10.dp))
}

@Composable
fun OneForwardReplyIcon(modifier: Modifier, videoReviewItem: VideoReviewItem) {
    val context = LocalContext.current
    Column(
        modifier = modifier
            .size(45.dp)
            .clip(CircleShape)
            .background(Color(0xFF898DDA).copy(alpha = 0.4f), shape = CircleShape)
            .clickable {
                // Unwrap the context until the hosting activity is found
                var activityContext = context
                // Unwrapping stops at the first ComponentActivity or at a context that is not a
                // ContextWrapper; in the second case the safe cast below yields null and
                // shareZeelShort returns without sharing.
                while (activityContext !is ComponentActivity && activityContext is ContextWrapper) {
                    activityContext = activityContext.baseContext
                }
                shareZeelShort(activity = activityContext as? ComponentActivity, videoReviewItem = videoReviewItem)
            },
        Arrangement.Center, horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Image(
            painter = painterResource(id = R.drawable.forwardreply), contentDescription = "Share",
            modifier = Modifier.size(20.dp)
        )
    }
}

/**
 * Returns without any effect when either the item or the activity is null.
 */
fun shareZeelShort(activity: ComponentActivity?, videoReviewItem: VideoReviewItem?) {
    videoReviewItem ?: return
    if (activity == null) return
    // A review without a user name is credited to a generic reviewer phrase.
    val userName = if (videoReviewItem.userName == null) "a Verified Reviewer" else videoReviewItem.userName
    // The title prefers the product details name, then the item's own productTitle, and falls back
    // to an empty string.
    val productTitle = videoReviewItem.productDetails?.product ?: videoReviewItem.productTitle ?: ""
    val shareContent = "Hey,\n\nLook at this product review in Zeel App by $userName. " +
            "I think you should try this product: \n${productTitle} by \n${videoReviewItem.productDetails?.brand}"
    // The link line is added only when the link is neither null nor empty, so a message without a
    // link ends after the brand.
    val shopContent = if (videoReviewItem.productDetails?.link.isNullOrEmpty()) "" else "\nLink: ${videoReviewItem.productDetails?.link}"
    val totalContent = shareContent+shopContent
    shareIntent(activity = activity, shareContent = totalContent)
}

fun shareIntent(activity: Activity, shareContent: String) {
    val shareIntent = Intent()
    shareIntent.setAction(Intent.ACTION_SEND)
    shareIntent.putExtra(
        Intent.EXTRA_TEXT,
        shareContent
    )
    shareIntent.setType("text/plain")
    // The chooser is given a null title, so the system picks its own heading; any app that handles
    // ACTION_SEND with text/plain can receive the message.
    activity.startActivity(Intent.createChooser(shareIntent, null))
}
