/*
 * Builds the home page rows of video reviews, and the review cards that are used elsewhere too.
 * TopReviewsList walks the categories, skipping null entries, null video lists and empty ones. For
 * each remaining category it draws a TopReviewTitle and a horizontal LazyRow of TopReviewCards.
 * Every card composed in a row is passed to ShortVideoCache's addToBottom, and a tapped card to
 * addToTop before the app navigates to the player. Taps reach the caller through
 * TopReviewCardPlayClickAction, and TopVideoReviws first wraps its callback in
 * TopVideoReviwsPlayClickAction, so a grid card's tap passes through two forwarding objects.
 */
package com.draletix.zeel.views.home

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.navigation.NavHostController

import com.draletix.zeel.R
import com.draletix.zeel.navigation.HomeNavigation
import com.draletix.zeel.network.model.CategorisedData
import com.draletix.zeel.network.model.VideoReviewItem
import com.draletix.zeel.ui.theme.normal12MT
import com.draletix.zeel.ui.theme.normal12RT
import com.draletix.zeel.ui.theme.normal16MT
import com.draletix.zeel.ui.theme.normal20BT
import com.draletix.zeel.utils.PromoImage
import com.draletix.zeel.views.components.navigateToVideoPlayer
import com.draletix.zeel.views.dashboard.viewmodel.DashBoardViewModel
import com.draletix.zeel.views.explore.ShortVideoCache

/**
 * A row of video reviews for each category that has some, under the category's name, which opens
 * the category's products. A review tapped goes to the top of the shorts cache and plays.
 */
@Composable
fun TopReviewsList(
    navController: NavHostController,
    videoReviews: ArrayList<CategorisedData?>?,
    dashBoardVM: DashBoardViewModel
) {
    // filterNotNull builds new lists, so the input list is left unchanged.
    videoReviews?.filterNotNull()?.forEach { categorisedData ->
        val videos = categorisedData.videos?.filterNotNull()
        if (!videos.isNullOrEmpty()) {
            // The empty second title means only the category name is shown. The route appends the
            // id and the name: id 7 and category "Shoes" give the route followed by /7/Shoes.
            TopReviewTitle(categorisedData.category ?: "", "", onClickPickInspiration = {
                navController.navigate(HomeNavigation.ScreenProductListOnCategory.route + "/${categorisedData.id}/${categorisedData.category}")
            })
            LazyRow(
                contentPadding = PaddingValues(horizontal = 15.dp),
                horizontalArrangement = Arrangement.spacedBy(10.dp)
            ) {
                // Items are composed as they scroll into view, so addToBottom runs for each card
                // when it appears and again whenever it recomposes, not once for the whole list.
                items(videos) { video ->
                    ShortVideoCache.getInstance().addToBottom(video)
                    TopReviewCard(video, isProfileCard = false, isExplorePage = false) {
                        // addToTop runs before navigation, so the cache has already been updated
                        // when the player screen opens.
                        ShortVideoCache.getInstance().addToTop(video)
                        navigateToVideoPlayer(navController)
                    }
                }
            }
        }
    }
}

/**
 * A section header: a title and a larger second title, each left out when empty. A tap on it runs
 * onClickPickInspiration.
 */
@Composable
fun TopReviewTitle(title: String, secondTitle: String, onClickPickInspiration: () -> Unit) {
    // clickable comes before padding, so the whole padded header is tappable.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(onClick = onClickPickInspiration)
            .padding(start = 20.dp, top = 20.dp, end = 20.dp, bottom = 10.dp)
    ) {
        // Color(34, 34, 34) is built from red, green and blue values from 0 to 255 and is fully
        // opaque.
        if (title.isNotEmpty()) Text(text = title, color = Color(34, 34, 34), style = normal16MT)
        if (secondTitle.isNotEmpty()) Text(text = secondTitle, color = Color(34, 34, 34), style = normal20BT)
    }
}

/**
 * A video review: its thumbnail with a play mark and the product's title, and on a profile card
 * the reviewer's name too. On the explore page the card fills its column.
 */
@Composable
fun TopReviewCard(
    item: VideoReviewItem,
    isProfileCard: Boolean,
    isExplorePage: Boolean,
    onPlayClicked: () -> Unit
) {
    // The same height is used for the card and for the thumbnail given to PromoImage, so the image
    // matches the card.
    val height = if (isExplorePage) 260.dp else 220.dp
    // Padding comes before clip and background, so the 4 dp gap around each card stays outside the
    // black rounded area and is not tappable.
    Box(
        modifier = (if (isExplorePage) Modifier.fillMaxWidth() else Modifier.width(150.dp))
            .height(height)
            .padding(4.dp)
            .clip(RoundedCornerShape(15.dp))
            .background(Color.Black)
            .clickable(onClick = TopReviewCardPlayClickAction(onPlayClicked))
    ) {
        // With no thumbnail, the card is plain black with only the play mark and the text.
        item.videoThumbnail?.let { PromoImage(it, height, true) }
        Image(
            painter = painterResource(R.drawable.ic_group_play),
            contentDescription = "Play",
            modifier = Modifier.align(Alignment.Center)
        )
        // The texts are drawn last, over the thumbnail, at the bottom left. A missing name or
        // title shows as empty text, and titles stop at two lines.
        Column(modifier = Modifier.align(Alignment.BottomStart).padding(10.dp)) {
            if (isProfileCard) Text(text = item.userName ?: "", color = Color.White, style = normal12MT)
            Text(text = item.productTitle ?: "", color = Color.White, maxLines = 2, style = normal12RT)
        }
    }
}

/**
 * A video review in a grid of reviews.
 */
@Composable
fun TopVideoReviws(item: VideoReviewItem, onPlayClicked: () -> Unit) {
    // Grid cards always show the reviewer's name, fill their column's width and are 260 dp tall.
    TopReviewCard(item, isProfileCard = true, isExplorePage = true, onPlayClicked = TopVideoReviwsPlayClickAction(onPlayClicked))
}

@Suppress("ktlint:standard:filename", "ktlint:standard:function-naming", "ktlint:standard:backing-property-naming")
internal class TopReviewCardPlayClickAction
  /**
   * Keeps the callback it is given. As a function-type class, an instance can be passed wherever a
   * () -> Unit is expected.
   */
  constructor(
    private val onPlayClicked: () -> Unit,
  ) :
  () -> Unit {
    // Only forwards the call to the stored callback.
    override fun invoke() {
      onPlayClicked.invoke()
    }
  }

@Suppress("ktlint:standard:filename", "ktlint:standard:function-naming", "ktlint:standard:backing-property-naming")
internal class TopVideoReviwsPlayClickAction
  /**
   * Has the same forwarding shape as TopReviewCardPlayClickAction. TopVideoReviws wraps its
   * callback in this class, and TopReviewCard then wraps it again.
   */
  constructor(
    private val onPlayClicked: () -> Unit,
  ) :
  () -> Unit {
    override fun invoke() {
      onPlayClicked.invoke()
    }
  }
