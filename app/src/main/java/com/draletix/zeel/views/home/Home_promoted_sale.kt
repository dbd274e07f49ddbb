/*
 * Draws the home-screen cards for live sales, plus a right-aligned link row that leads to the full
 * list of upcoming shows. BannerSale is the shared card. It shows a promo image under a dark
 * scrim, the formatted start time, and then either the host's name with a follow toggle or a
 * "Start Live" button. Which one appears depends on whether a FollowViewModel is passed.
 * SelfLiveSaleBanner uses it without a model and overlays a delete icon, while LiveSaleBanner
 * passes a model so viewers can follow. Taps reach callers as integer codes paired with the
 * LiveSaleItem.
 */
package com.draletix.zeel.views.home

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.draletix.zeel.R
import com.draletix.zeel.network.model.FollowItem
import com.draletix.zeel.network.model.LiveSaleItem
import com.draletix.zeel.screens.follower.FollowViewModel
import com.draletix.zeel.ui.theme.sfPro
import com.draletix.zeel.utils.CommonMethods
import com.draletix.zeel.utils.PromoImage
import com.draletix.zeel.views.components.PrimaryButtonWrap
import com.draletix.zeel.views.components.primaryBlueColor

/**
 * Banner for the user's own sale: passing a null model makes BannerSale show "Start Live" instead
 * of the follow controls.
 */
@Composable
fun SelfLiveSaleBanner(liveSaleItem: LiveSaleItem, onAction: (Int, LiveSaleItem) -> Unit) {
    Box(
        modifier = Modifier.background(Color.Black)
    ) {
        // The lambda ignores BannerSale's code, so both a card tap (0) and Start Live (20) reach
        // the caller as code 1.
        BannerSale(liveSaleItem, null) {
            onAction(1, liveSaleItem)
        }
        // Declared after BannerSale inside the same Box, so it is drawn on top of the card, pinned
        // to the top-end corner.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 12.dp, end = 8.dp),
            horizontalArrangement = Arrangement.End,
            verticalAlignment = Alignment.Top
        ) {
            // clickable comes before padding, so the whole 32dp circle is the tap target while the
            // 8dp inner padding draws the icon at 16dp. Corner radii of 30dp are clamped to half
            // of 32dp, which makes a full circle.
            Image(
                painter = painterResource(R.drawable.ic_icon__delete_white),
                contentDescription = "Delete",
                modifier = Modifier
                    .width(32.dp)
                    .height(32.dp)
                    .clickable { onAction(LIVE_ACTION_DELETE, liveSaleItem) }
                    .background(
                        primaryBlueColor,
                        RoundedCornerShape(30.dp, 30.dp, 30.dp, 30.dp)
                    )
                    .padding(8.dp)
            )
        }
    }
}

/**
 * Banner for someone else's sale; the non-null model makes BannerSale show the follow toggle, so
 * its Start Live code 20 cannot occur here.
 */
@Composable
fun LiveSaleBanner(
    liveSaleItem: LiveSaleItem,
    followViewModel: FollowViewModel,
    onAction: (Int, LiveSaleItem) -> Unit
) {
    BannerSale(liveSaleItem, followViewModel) {
        // Only when live is true is BannerSale's code (0 for a card tap) passed through. When live
        // is false or null, every tap becomes code 4, so tapping a not-yet-live banner sends (4,
        // item).
        if (liveSaleItem.live == true) {
            onAction(it, liveSaleItem)
        } else {
            onAction(4, liveSaleItem)
        }
    }
}

@Composable
fun BannerSale(
    liveSaleItem: LiveSaleItem,
    model: FollowViewModel?,
    onAction: (Int) -> Unit
) {
    // Null fields fall back to defaults: name to "Zeel User", followers to 0 and isFollow to
    // false.
    val imageList = liveSaleItem.productDetails?.imageList
    val placeholderUrl = "https://drive.google.com/uc?id=176b1L0qyGICk2LlyFcHUjwLMJ9Na9S7i"
    val startTime = liveSaleItem.startTime
    var name = liveSaleItem.userName ?: "Zeel User"
    var followers = liveSaleItem.followers ?: 0
    var isFollowed = liveSaleItem.isFollow ?: false
    val userId = liveSaleItem.userId
    // Uses the first image when the list has at least one entry, otherwise the fixed placeholder
    // URL.
    val image = if (imageList.isNullOrEmpty()) {
        placeholderUrl
    } else {
        imageList[0]
    }
    // remember has no key, so these hold the values from the first composition. Later changes to
    // liveSaleItem's fields do not reset them, while local follow toggles survive recomposition.
    var isFollow by remember { mutableStateOf(isFollowed) }
    var followCount by remember { mutableStateOf(followers) }
    var time by remember { mutableStateOf(startTime) }
    // Tapping anywhere on the card outside the buttons sends code 0.
    Box(
        modifier = Modifier
            .background(Color.Black)
            .clickable {
                onAction(0)
            }
    ) {
        PromoImage(image, 240.dp, true)
        // Same 240dp height as the image, so this black layer at alpha 102 of 255 (about 40%)
        // covers it fully and keeps the white text readable. SpaceBetween pushes the time to the
        // top and the host or button row to the bottom.
        Column(
            modifier = Modifier
                .height(240.dp)
                .fillMaxWidth()
                .background(Color(0, 0, 0, 102)),
            verticalArrangement = Arrangement.SpaceBetween
        ) {
            Column(
                modifier = Modifier.padding(
                    start = 20.dp,
                    top = 16.dp,
                    end = 20.dp
                )
            ) {
                Row(
                    modifier = Modifier.padding(top = 2.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Image(
                        painter = painterResource(R.drawable.timer),
                        contentDescription = "Time",
                        modifier = Modifier.size(14.dp)
                    )
                    Text(
                        text = CommonMethods().formatDateWithTime(time),
                        modifier = Modifier.padding(
                            start = 8.dp,
                            bottom = 4.dp
                        ),
                        style = TextStyle(
                            fontSize = 12.sp,
                            fontWeight = FontWeight(500),
                            fontFamily = sfPro,
                            fontStyle = FontStyle.Normal,
                            lineHeight = 19.sp
                        ),
                        color = Color.White,
                    )
                }
            }
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(
                        start = 20.dp,
                        end = 16.dp,
                        bottom = 16.dp
                    ),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // A present model selects viewer mode (name, follower count, follow toggle); a
                // null model selects owner mode (Start Live).
                if (model != null) {
                    // weight(1f) lets the name column take the leftover width so the button keeps
                    // its natural size; the name is cut to one line.
                    Column(
                        modifier = Modifier.weight(1f)
                    ) {
                        Text(
                            text = name,
                            style = TextStyle(
                                fontSize = 16.sp,
                                fontWeight = FontWeight(500),
                                fontFamily = sfPro,
                                fontStyle = FontStyle.Normal,
                                lineHeight = 18.sp
                            ),
                            color = Color.White,
                            maxLines = 1
                        )
                        Text(
                            text = "$followCount Followers",
                            style = TextStyle(
                                fontSize = 12.sp,
                                fontWeight = FontWeight(400),
                                fontFamily = sfPro,
                                fontStyle = FontStyle.Normal,
                                lineHeight = 18.sp
                            ),
                            color = Color.White,
                        )
                    }
                    // The toggle updates local state right away, whether or not a request is sent
                    // or succeeds. Following takes 5 followers to 6, and unfollowing at 0 stays at
                    // 0 because of the guard.
                    if (isFollow) {
                        PrimaryButtonWrap("Unfollow") {
                            // The request is sent only when the sale carries a userId; otherwise
                            // only the on-screen state changes.
                            if (userId != null) {
                                model.followReviewer(
                                    FollowItem(influencerId = userId, shouldFollow = false)
                                )
                            }
                            isFollow = false
                            if (followCount > 0)
                                followCount -= 1
                        }
                    } else {
                        PrimaryButtonWrap("Follow") {
                            if (userId != null) {
                                model.followReviewer(
                                    FollowItem(influencerId = userId, shouldFollow = true)
                                )
                            }
                            isFollow = true
                            followCount += 1
                        }
                    }
                } else {
                    // Owner mode reports LIVE_ACTION_START_LIVE (20), which SelfLiveSaleBanner
                    // turns into code 1.
                    PrimaryButtonWrap("Start Live") {
                        onAction(LIVE_ACTION_START_LIVE)
                    }
                }
            }
        }
    }
}

/**
 * Only the inner row is clickable, so the tap target is just the text and arrow, not the full
 * width.
 */
@Composable
fun PromotedSaleHint(onClick: () -> Unit) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.End,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Row(
            modifier = Modifier.clickable {
                onClick()
            },
            horizontalArrangement = Arrangement.End,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = "See all upcoming live shows",
                modifier = Modifier.padding(start = 12.dp),
                style = TextStyle(
                    fontSize = 12.sp,
                    fontWeight = FontWeight(400),
                    fontFamily = sfPro,
                    fontStyle = FontStyle.Normal,
                    lineHeight = 18.sp
                ),
                color = Color(0xFF6D7278)
            )
            Icon(
                painter = painterResource(id = R.drawable.ic_right_arrow),
                contentDescription = "Go",
                tint = primaryBlueColor,
                modifier = Modifier.padding(12.dp)
            )
        }
    }
}

// Action codes passed to the banners' onAction callbacks
val LIVE_ACTION_DELETE = 3
/**
 * Together with the literal codes 0, 1 and 4 used above, these values tell callers which banner
 * control was tapped.
 */
val LIVE_ACTION_START_LIVE = 20
